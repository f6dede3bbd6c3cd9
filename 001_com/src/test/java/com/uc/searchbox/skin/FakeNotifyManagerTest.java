package com.uc.searchbox.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.uc.searchbox.baselib.config.AppPrefs;
import com.uc.searchbox.prefs.CorePrefs;
import com.uc.searchbox.receivers.AlarmNotifyReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The wake-up notifications: four days' reminder times are saved and the next one is set as an
 * alarm; when it goes off, the receiver shows the configured notification and drops that time.
 */
@RunWith(RobolectricTestRunner.class)
public class FakeNotifyManagerTest {

    @Test
    public void alarmShowsTheWakeUpNotification() {
        Application context = RuntimeEnvironment.getApplication();
        AppPrefs.setFakeNotificationTag(context, 1);
        AppPrefs.setFakeNotificationTime(context, "23:59");
        AppPrefs.setFakeNotificationX(context, 0);
        AppPrefs.setFakeNotificationY(context, 1);
        AppPrefs.setFakeNotificationContent(context, "[{\"ticker\":\"t\",\"title\":\"Good morning\",\"content\":\"News\","
                + "\"img\":\"\",\"link\":\"\"},{\"ticker\":\"t2\",\"title\":\"Second\",\"content\":\"c\",\"img\":\"\",\"link\":\"\"}]");

        FakeNotifyManager.initFakeNotifyTimes(context);

        assertEquals(4, CorePrefs.getFakeNotifyAlarmTimes(context).split(";").length);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertNotNull(alarm);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("action_alarm_notify", fired.getAction());

        new AlarmNotifyReceiver().onReceive(context, fired);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(2000000);
        assertNotNull(notification);
        assertEquals("t", notification.tickerText.toString());
        assertEquals(3, CorePrefs.getFakeNotifyAlarmTimes(context).split(";").length);
        assertTrue(AppPrefs.getFakeNotificationContent(context).startsWith("[{\"ticker\":\"t2\""));
    }
}
