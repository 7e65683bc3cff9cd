/*
 * Checks that payloads handed to PushManager reach DemoIntentService and that only a well-formed
 * JSON payload with a title and body becomes a posted notification. The push helper delivers the
 * bytes, takes the service intent that delivery started, and runs onHandleIntent on a
 * Robolectric-built service, so the three payloads are handled in order. The two malformed
 * payloads go first, so a final count of exactly one notification shows that they posted nothing.
 */
package com.pelralia.operator.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.igexin.sdk.PushManager;
import com.pelralia.operator.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.nio.charset.StandardCharsets;

/** A push payload reaching DemoIntentService becomes a notification; a malformed one is dropped. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void pushBecomesNotificationAndMalformedOneIsDropped() {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow records every notification posted through the system NotificationManager, so
        // its size counts what the service produced.
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // as MainActivity does
        PushManager.getInstance().registerPushIntentService(app, DemoIntentService.class);

        push(app, "{\"title");
        push(app, "");
        push(app, "{\"title\":\"新采购单\",\"body\":\"王建国提交了一张采购单\"}");
        TestSupport.waitFor(() -> notifications.size() > 0);
        // Idling the main looper runs any queued main-thread work before the count is checked, so
        // a late extra notification would still fail the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, notifications.size());
        Notification n = notifications.getAllNotifications().get(0);
        assertEquals("新采购单", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("王建国提交了一张采购单", n.extras.getString(Notification.EXTRA_TEXT));
    }

    /** The push server's side, then the system starting the registered intent service with it. */
    private static void push(Application app, String payload) {
        PushManager.getInstance().deliverPayload(app, payload.getBytes(StandardCharsets.UTF_8));
        // getNextStartedService takes the oldest started-service intent, so each push consumes the
        // intent its own delivery started.
        Intent intent = shadowOf(app).getNextStartedService();
        // onHandleIntent is called directly, so handling runs on the test thread before push
        // returns.
        Robolectric.buildService(DemoIntentService.class, intent).create().get().onHandleIntent(intent);
    }
}
