/*
 * A single test posts a notification through NotificationHelper with id 7, reads it back from the
 * shadow NotificationManager by that id, and cancels it with the same id.
 */
package com.uc.searchbox.commonui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A status-bar notification goes up with the app's icon and two-line layout, and comes down by id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationHelperTest {

    @Test
    public void notificationIsPostedAndCancelledById() {
        Context context = RuntimeEnvironment.getApplication();
        // The last argument, 7, is the id used to read the notification back and to cancel it.
        NotificationHelper.showNotification(context, 0, "ticker", "title", "message", null, 7);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(7);
        assertEquals("ticker", notification.tickerText.toString());
        assertNotEquals(0, notification.icon);
        // A non-zero layout id shows that a custom RemoteViews content view was set.
        assertNotEquals(0, notification.contentView.getLayoutId());
        NotificationHelper.cancelNotification(context, 7);
        // After cancelling, the shadow manager holds no notification under id 7.
        assertNull(shadowOf(manager).getNotification(7));
    }
}
