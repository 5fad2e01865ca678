/*
 * Turns each incoming push message into a system notification. The message JSON arrives in the
 * intent's "body" extra, and Gson parses it into PushData. Anything whose display_type is not
 * "notification" is dropped. On Android O and later a channel is registered before the builder is
 * created, and tapping the notification opens WelcomeActivity.
 */
package com.obvilor.qichuxing.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.welcome.WelcomeActivity;
import com.umeng.message.UmengMessageService;

public class UmengNotificationService extends UmengMessageService {

    /**
     * message:示例: {"msg_id":"1hevzvi155027020857940","display_type":"notification",
     * "body":{"after_open":"go_app","display_type":"notification",
     * "ticker":"Android通知栏标题","title":"通知栏标题","text":"Android通知栏内容"},
     * "random_min":0}
     */
    @Override
    public void onMessage(final Context context, final Intent intent) {

        // 取得消息体
        String message = intent.getStringExtra("body");
        Log.d("push_receive_message", message);

        Gson gson = new Gson();
        PushData data = gson.fromJson(message, PushData.class);
        // The constant sits on the left, so a null display_type also returns here instead of
        // throwing.
        if (!"notification".equals(data.display_type)) {
            return;
        }

        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        // Channels exist only from API 26 (O). Registering an id that already exists keeps a
        // single channel, so every message can target "default".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "default";
            String channelName = "Primary Channel";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.setLightColor(Color.GREEN);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            mNotificationManager.createNotificationChannel(channel);

            builder = new NotificationCompat.Builder(context, channelId);
        } else {
            builder = new NotificationCompat.Builder(context);
        }

        Intent pushIntent = new Intent(context, WelcomeActivity.class);
        // SINGLE_TOP with CLEAR_TOP brings an existing WelcomeActivity to the front and removes
        // the activities above it, instead of stacking a new copy.
        pushIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, pushIntent, 0);

        // The ticker is built as title:text, so title "Hi" and text "Sale" give "Hi:Sale"; the
        // body's own ticker field is not read.
        builder.setContentTitle(data.body.title)
                .setContentText(data.body.text)
                .setContentIntent(pendingIntent)
                .setTicker(data.body.title + ":" + data.body.text)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setAutoCancel(true);

        Notification notification = builder.build();
        // FLAG_AUTO_CANCEL is set on the built notification as well as through setAutoCancel, so a
        // tap dismisses it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // A later message with the same random_min replaces the notification already shown rather
        // than adding another.
        mNotificationManager.notify(data.random_min, notification);

    }

}
