/*
 * Feeds JSON push messages to UmengNotificationService through onStartCommand and reads what it
 * posts with Robolectric's ShadowNotificationManager. deliver creates the service only on the
 * first message and reuses it for later ones, numbering each start. The notification id is the
 * message's random_min value (7 and 3 here), so a second message with the same value replaces the
 * first. Tests wait with AppDriver.runUntil because the notification appears only after the app
 * runs.
 */
package com.obvilor.qichuxing.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.obvilor.qichuxing.ui.welcome.WelcomeActivity;

import backend.AppDriver;
import backend.BackendRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * A push message delivered to the app's push service becomes a notification that opens the
 * launch screen; only display_type "notification" is shown.
 */
@RunWith(BackendRunner.class)
public class PushJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppDriver device = new AppDriver();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

    /** The push service as the system keeps it running: one instance gets every message, in order. */
    private UmengNotificationService service;
    /**
     * Numbers the starts as the system would: the first message gets 1, the next 2, and so on.
     */
    private int startId;

    private void deliver(String body) {
        Intent intent = new Intent(app, UmengNotificationService.class).putExtra("body", body);
        if (service == null) {
            // buildService(...).create() runs onCreate only here; every later message goes
            // straight to onStartCommand on the same instance.
            service = Robolectric.buildService(UmengNotificationService.class, intent).create().get();
        }
        service.onStartCommand(intent, 0, ++startId);
    }

    @Test
    public void notificationMessageIsShownAndOpensWelcome() {
        deliver("{\"msg_id\":\"m1\",\"display_type\":\"notification\",\"random_min\":7,"
                + "\"body\":{\"after_open\":\"go_app\",\"ticker\":\"t\",\"title\":\"订单已确认\",\"text\":\"您的订单已确认，请按时取车\"}}");
        assertTrue(device.runUntil(() -> notifications.size() == 1, 20_000));

        // Id 7 is the random_min of the delivered message.
        Notification n = notifications.getNotification(7);
        assertEquals("订单已确认", shadowOf(n).getContentTitle().toString());
        assertEquals("您的订单已确认，请按时取车", shadowOf(n).getContentText().toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(WelcomeActivity.class.getName(), open.getComponent().getClassName());
        // Masking with the two flags compares only them, so any other flags on the intent do not
        // affect the check.
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP,
                open.getFlags() & (Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /** Other display types (a custom message) show nothing; the same id replaces the last one. */
    @Test
    public void onlyNotificationDisplayTypeIsShown() {
        // A custom message that shares id 3 with the two that follow; it must post nothing.
        deliver("{\"msg_id\":\"m2\",\"display_type\":\"custom\",\"random_min\":3,"
                + "\"body\":{\"title\":\"silent\",\"text\":\"data only\"}}");
        deliver("{\"msg_id\":\"m3\",\"display_type\":\"notification\",\"random_min\":3,"
                + "\"body\":{\"title\":\"first\",\"text\":\"one\"}}");
        deliver("{\"msg_id\":\"m4\",\"display_type\":\"notification\",\"random_min\":3,"
                + "\"body\":{\"title\":\"second\",\"text\":\"two\"}}");
        // One second lets all three deliveries be handled before the final state is checked.
        device.run(1_000);
        assertTrue(device.runUntil(() -> notifications.size() == 1
                && "second".equals(String.valueOf(shadowOf(notifications.getNotification(3)).getContentTitle())), 20_000));
        // Exactly one notification titled "second": the custom message left none, and m4 replaced
        // m3 under the shared id 3.
        assertEquals(1, notifications.size());
    }
}
