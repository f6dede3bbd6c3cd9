/*
 * Feeds two push message bodies straight to the push service's onUserMessage and reads back what
 * the shadow notification manager holds. The first body carries msgId 41, a title, text, ticker
 * and url, and should become notification 41, whose pending intent opens LauncherActivity with the
 * url as its data. The second body carries an expireTime of 1, a value long past whatever its
 * unit, and should leave no notification 42 behind.
 */
package com.uc.searchbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.uc.searchbox.activities.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * A push message from the push service becomes a notification that opens its link through the
 * trampoline; an expired one is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class TaobaoIntentServiceTest {

    @Test
    public void pushMessageBecomesANotificationOpeningItsLink() {
        Application app = RuntimeEnvironment.getApplication();
        TaobaoIntentService service = Robolectric.buildService(TaobaoIntentService.class).create().get();
        // The shadow records each posted notification under its id, so the test can look one up
        // afterwards or get null when none was posted.
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

        service.onUserMessage(app, new Intent().putExtra("body", "{\"msgId\":\"41\",\"title\":\"Sale\",\"text\":\"Half price\","
                + "\"ticker\":\"New\",\"url\":\"http://news.example/41\"}"));
        service.onUserMessage(app, new Intent().putExtra("body", "{\"msgId\":\"42\",\"title\":\"Old\",\"expireTime\":1}"));
        // Running the main looper's queue lets any work the service posted there finish before the
        // checks read the notifications.
        shadowOf(Looper.getMainLooper()).idle();

        // The notification id is the message's msgId read as a number, so "41" becomes id 41.
        Notification notification = notifications.getNotification(41);
        assertEquals("New", notification.tickerText.toString());
        // getSavedIntent gives back the Intent wrapped in the PendingIntent, the one a tap would
        // start.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LauncherActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://news.example/41", open.getDataString());
        // The expired message was dropped before anything was posted, so id 42 looks up as null.
        assertNull(notifications.getNotification(42));
    }
}
