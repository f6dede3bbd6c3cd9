package com.uc.searchbox.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.uc.searchbox.activities.LauncherActivity;
import com.uc.searchbox.prefs.CorePrefs;
import com.uc.searchbox.receivers.AlarmClockReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * A purchase reminder picked for a later hour is set as an alarm; when it goes off with the app in
 * the background, a notification leads to the purchase page. A time already past is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmClockManagerTest {
    private final TimeZone savedZone = TimeZone.getDefault();

    @After
    public void tearDown() {
        TimeZone.setDefault(savedZone);
    }

    @Test
    public void reminderAlarmShowsThePurchaseNotification() {
        // A zone where it is now just past midnight, so that 22:00 lies ahead and 00:00 is past.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        int offset = (24 - utcHour) % 24;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 12 ? offset - 24 : offset)));
        Application app = RuntimeEnvironment.getApplication();
        // CorePrefs keeps one SharedPreferences for the JVM, so an earlier test's times are still there.
        CorePrefs.setRegularAlarm(app, "");

        assertFalse(AlarmClockManager.addAlarmTime(app, 0));
        assertTrue(AlarmClockManager.addAlarmTime(app, 2200));
        Intent fired = shadowOf(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(2200, fired.getIntExtra("extra_alarm_time", -1));

        new AlarmClockReceiver().onReceive(app, fired);

        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1000000);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LauncherActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(4, open.getIntExtra("extra.action", -1));
        assertTrue(AlarmClockManager.isPurchaseUrl(open.getDataString()));
        assertFalse(AlarmClockManager.hasAlarmTime(app, 2200));
    }
}
