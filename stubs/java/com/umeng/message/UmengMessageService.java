/*
 * Stand-in for com.umeng.message.UmengMessageService of the Umeng push SDK (com.umeng.umsdk:push),
 * which needs native libraries and Umeng's push servers this host lacks.
 *
 * A Service whose subclass (declared in the manifest) receives push messages: every start intent
 * is passed to onMessage(Context, Intent) on a worker thread, one at a time, as the SDK's job
 * service does; the message JSON is the intent's "body" extra. With no push server here, a run or
 * a test delivers a message by starting the service with such an intent.
 */
package com.umeng.message;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

public abstract class UmengMessageService extends Service {

    private HandlerThread mThread;
    private Handler mHandler;

    public abstract void onMessage(Context context, Intent intent);

    @Override
    public void onCreate() {
        super.onCreate();
        mThread = new HandlerThread("UmengMessageService");
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (intent != null) {
                        onMessage(UmengMessageService.this, intent);
                    }
                } finally {
                    stopSelf(startId);
                }
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mThread.quitSafely();
    }
}
