/*
 * Checks the work the application starts on its own, seen from outside: log lines captured by
 * ShadowLog, stored preferences and versions, scheduled alarms and posted notifications. Because
 * results arrive later, await polls a condition and idles the main looper between tries. Tests
 * that need the home screen first reset the stored times and versions that would let the app skip
 * a fetch, then start it with a launcher intent. tearDown destroys it and clears the card list's
 * singleton.
 */
package com.uc.searchbox;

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
import android.os.Looper;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUAutoCompleteTextView;
import com.ali.user.mobile.ui.widget.AUInputBox;
import com.taobao.login4android.Login;
import com.uc.searchbox.baselib.config.AppPrefs;
import com.uc.searchbox.card.CardManager;
import com.uc.searchbox.prefs.LifeServicePrefs;
import com.uc.searchbox.skin.VersionStore;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

/**
 * What the program's start sets up and fetches: the hot patch check, the statistics of the
 * screens, and, once the home screen is up, the city and category lists and the wake-up
 * notifications that the cloud config turns on.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStartTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by startHome, and null in tests that never open the home screen, which tearDown
     * checks.
     */
    private ActivityController<MainActivity> home;

    @After
    public void tearDown() {
        if (home != null) {
            home.destroy();
        }
        CardManager.getInstance().onDestroy();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Up to 200 tries of 25 ms each, about five seconds plus the idle time. The condition is
        // checked once more at the end, so a timeout fails with a message.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.call());
    }

    private static boolean logged(String tag, String message) {
        // Matches the message exactly, not as a substring.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    private void startHome() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        home = Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    @Test
    public void startChecksForAHotPatch() {
        // No activity is built here: these lines come from the application's own start, which
        // Robolectric runs before each test.
        assertTrue(logged("hotpatch", "isEnableHotPatch:true"));
        // The runtime here cannot hook methods, so the check ends there.
        assertTrue(logged("hotpatch", "不支持hotpatch"));
    }

    @Test
    public void theLoginPagesStatisticsReachTheMonitor() throws Exception {
        Login.login(true);
        // The login page is built from the intent that Login.login started, taken from the
        // application's shadow.
        UserLoginActivity page = Robolectric.buildActivity(UserLoginActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ((AUAutoCompleteTextView) page.findViewById(R.id.userAccountInput)).getInputView()
                .setText("138" + String.valueOf(System.nanoTime()).substring(0, 8));
        ((AUInputBox) page.findViewById(R.id.userPasswordInput)).getEtContent().setText("secret");
        // The account typed above is 138 followed by eight digits of the nanosecond clock, so each
        // run types a different number.
        page.findViewById(R.id.loginButton).performClick();

        // The wait covers the statistic, which is sent after the click and is seen here as a
        // monitor log line.
        await(() -> logged("AppMonitor", "alarm success Page_Login/login"));
    }

    @Test
    public void homeScreenBringsTheCityAndCategoryListsUpToDate() throws Exception {
        // The app keeps its preferences in static fields, which live on from earlier tests in this
        // JVM: the last check of the lists is made a day old.
        LifeServicePrefs.setCheckVersionTime(app, 0);
        startHome();
        // The copies in the assets are version 1 (cities) and 1443516903 (categories).
        await(() -> VersionStore.getVersionInt(app, "city_info_db", -1) > 1
                && VersionStore.getVersionInt(app, "category_info_db", -1) > 1443516903);
    }

    @Test
    public void wakeUpNotificationsFollowTheCloudConfig() throws Exception {
        // As above: no cloud config fetched yet, the wake-up notifications off.
        AppPrefs.setCloudConfigTime(app, 0);
        // With the stored config time, config version and notification tag all cleared, the start
        // must fetch the cloud config again.
        VersionStore.setVersionString(app, "cloud_config_ver", null);
        AppPrefs.setFakeNotificationTag(app, 0);
        startHome();
        // The fetched config must turn the notifications on. Its first entry's ticker is kept to
        // compare with the notification posted later.
        await(() -> AppPrefs.isFakeNotificationOn(app));
        String ticker = new JSONArray(AppPrefs.getFakeNotificationContent(app)).getJSONObject(0).getString("ticker");

        // The home screen is stopped first, then the scheduled alarms are searched for the wake-up
        // action; the last match found is kept.
        home.pause().stop();
        ShadowAlarmManager.ScheduledAlarm wakeUp = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if ("action_alarm_notify".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                wakeUp = alarm;
            }
        }
        // Sending the alarm's pending intent directly plays the alarm going off, and the idle runs
        // the work it triggers.
        wakeUp.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        // The notification is looked up by its id, and its ticker must equal the one from the
        // config.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(2000000);
        assertNotNull(notification);
        assertEquals(ticker, notification.tickerText.toString());
    }
}
