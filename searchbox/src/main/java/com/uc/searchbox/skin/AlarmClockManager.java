/*
 * Keeps a list of daily alarm times, stored as HHMM integers in one semicolon-separated
 * preference, and arms a single AlarmManager broadcast for the next time still ahead today.
 * addAlarmTime and removeAlarmTime rebuild the list through a TreeSet, which keeps it sorted and
 * free of duplicates, and hand it to saveAlarmTimes. saveAlarmTimes writes the list and then calls
 * scheduleRegularAlarms. Scheduling rewrites the preference again with only the entries from the
 * chosen one onward, so times already past today drop out of storage. The rest of the class shows
 * the alarm notification and opens or recognises the purchase page.
 */
package com.uc.searchbox.skin;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.uc.searchbox.R;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.SystemUtils;
import com.uc.searchbox.commonui.util.NotificationHelper;
import com.uc.searchbox.prefs.CorePrefs;
import com.uc.searchbox.receivers.AlarmClockReceiver;

import java.util.Calendar;
import java.util.Collections;
import java.util.TreeSet;

public class AlarmClockManager {
    /**
     * Cancels the pending broadcast first so at most one regular alarm is armed. The new
     * PendingIntent matches the old one because it uses the same action, receiver and request code
     * 0. A null times argument reloads the list from preferences. If the list is then null or
     * empty, nothing is armed and the preference is left untouched.
     */
    public static void scheduleRegularAlarms(Context context, Integer[] times) {
        context = context.getApplicationContext();
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmClockReceiver.class);
        intent.setAction("regular_alarm");

        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(pi);

        if (times == null) {
            times = loadAlarmTimes(context);
        }

        if (times == null || times.length <= 0) {
            return;
        }

        int alarmTime = -1;
        long triggerAtTime = -1L;

        Calendar calendar = Calendar.getInstance();
        // Current time in the same HHMM form as the stored entries, e.g. 08:30 gives 830.
        int nowTime = calendar.get(Calendar.HOUR_OF_DAY) * 100
                + calendar.get(Calendar.MINUTE);

        // Wall-clock now truncated to the start of the minute, so adding a whole-minute delay
        // lands on the start of the target minute.
        long minuteBase = calendar.getTimeInMillis() / 60000L * 60000L;

        // Compares against the last entry, which relies on the array being ascending. If the
        // latest time has already passed, nothing is left for today and the stored list is
        // emptied. Example: times {700, 900, 2100} at 830 pick 900, a 30-minute delay, so
        // triggerAtTime is minuteBase + 1,800,000.
        if (nowTime < times[times.length - 1]) {
            int i = 0;
            for (; i < times.length; i++) {
                int time = times[i];
                if (time > nowTime) {
                    alarmTime = time;
                    int millis = computeDelayMillis(nowTime, time);
                    triggerAtTime = minuteBase + millis;
                    // computeDelayMillis returns Integer.MIN_VALUE only when time is not after
                    // nowTime, which the time > nowTime test already excludes. The first later
                    // entry therefore ends the loop.
                    if (triggerAtTime > -1) {
                        break;
                    }
                }
            }

            // i still points at the chosen entry, so it and every later entry are kept. In the
            // example above the preference becomes "900;2100" and 700 is dropped.
            StringBuilder sb = new StringBuilder();
            for (; i < times.length; i++) {
                sb.append(times[i]);
                if (i < times.length - 1) {
                    sb.append(";");
                }
            }
            CorePrefs.setRegularAlarm(context, sb.toString());
        } else {
            CorePrefs.setRegularAlarm(context, "");
        }

        if (triggerAtTime > -1) {
            // The chosen HHMM value travels with the broadcast, so the receiver knows which alarm
            // fired.
            intent.putExtra("extra_alarm_time", alarmTime);
            pi = PendingIntent.getBroadcast(context, 0, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);

            // The broadcast is armed ahead of the target: five minutes early when
            // SystemUtils.isMiui() is true, one minute early otherwise. For 900 it therefore fires
            // at 08:55 or 08:59.
            if (SystemUtils.isMiui()) {
                alarmManager.set(AlarmManager.RTC_WAKEUP,
                        triggerAtTime - 60000 * 5, pi);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP,
                        triggerAtTime - 60000, pi);
            }
        }

    }

    /**
     * Parses the stored "HHMM;HHMM" string back into an array. An empty preference yields null,
     * not an empty array. A non-numeric entry makes Integer.valueOf throw NumberFormatException.
     */
    public static Integer[] loadAlarmTimes(Context context) {
        Integer[] times = null;
        String regularAlarms = CorePrefs.getRegularAlarm(context);
        if (!TextUtils.isEmpty(regularAlarms)) {
            String[] timesStr = regularAlarms.split(";");
            times = new Integer[timesStr.length];
            for (int i = 0; i < timesStr.length; i++) {
                times[i] = Integer.valueOf(timesStr[i]);
            }
        }
        return times;
    }

    /**
     * Writes the list in the format loadAlarmTimes reads, then schedules from the passed array.
     * That scheduling may overwrite the preference with the trimmed list. times must not be null.
     */
    private static void saveAlarmTimes(Context context, Integer[] times) {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < times.length; i++) {
            builder.append(times[i]);

            if (i < times.length - 1) {
                builder.append(";");
            }
        }
        CorePrefs.setRegularAlarm(context, builder.toString());

        scheduleRegularAlarms(context, times);
    }

    public static boolean addAlarmTime(Context context, int time) {
        Calendar calendar = Calendar.getInstance();
        int nowTime = calendar.get(Calendar.HOUR_OF_DAY) * 100
                + calendar.get(Calendar.MINUTE);

        // Accepts time only if now is more than 41 below it in HHMM units. For 900 the limit is
        // 859, so 08:58 is accepted and 08:59 refused. The subtraction works on the HHMM number
        // itself, so for 930 the limit is 889.
        if (nowTime >= (time - 41)) {
            return false;
        }

        Integer[] times = loadAlarmTimes(context);

        if (times == null || times.length == 0) {
            saveAlarmTimes(context, new Integer[]{time});
            return true;
        }

        // The TreeSet sorts the merged entries and drops a duplicate of time, giving the ascending
        // order scheduleRegularAlarms depends on.
        TreeSet<Integer> alarms = new TreeSet<Integer>();
        Collections.addAll(alarms, times);
        alarms.add(time);
        Integer[] finalTime = new Integer[alarms.size()];
        alarms.toArray(finalTime);
        saveAlarmTimes(context, finalTime);
        return true;
    }

    public static boolean hasAlarmTime(Context context, int time) {
        Integer[] times = loadAlarmTimes(context);

        // A missing or empty preference means no time is stored.
        if (times == null || times.length == 0) {
            return false;
        }
        TreeSet<Integer> alarms = new TreeSet<Integer>();
        Collections.addAll(alarms, times);
        if (alarms.contains(time)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Always returns true, and always rewrites and reschedules, even when time was not stored.
     * Removing the last entry stores an empty string and leaves no alarm armed.
     */
    public static boolean removeAlarmTime(Context context, int time) {
        Integer[] times = loadAlarmTimes(context);

        TreeSet<Integer> alarms = new TreeSet<Integer>();
        if (times != null) {
            Collections.addAll(alarms, times);
        }

        if (alarms.contains(time)) {
            alarms.remove(time);
        }

        Integer[] finalTime = new Integer[alarms.size()];
        alarms.toArray(finalTime);
        saveAlarmTimes(context, finalTime);
        return true;
    }

    // now and target are times of day written as HHMM
    public static int computeDelayMillis(int now, int target) {
        // Returns the gap from now to target in milliseconds, or Integer.MIN_VALUE when target is
        // not later. Across hours it adds the minutes left in the current hour, the target's
        // minutes and 60 for each full hour between: 830 to 1015 gives 30 + 15 + 60 = 105 minutes,
        // or 6,300,000 ms. The largest gap, 0 to 2359, is 1439 minutes and still fits in an int.
        int millis;

        int nowHour = now / 100;
        int nowMinute = now % 100;
        int alarmHour = target / 100;
        int alarmMinute = target % 100;

        if (now >= target) {
            return Integer.MIN_VALUE;
        }

        if (alarmHour == nowHour) {
            millis = alarmMinute - nowMinute;
        } else {
            millis = (60 - nowMinute + alarmMinute) + Math.max(alarmHour - nowHour - 1, 0) * 60;
        }
        millis *= 60 * 1000; //现在已经将millis转换为milliseconds
        return millis;
    }

    /**
     * The same alarm time fills the title, ticker and content formats. The number 1000000 serves
     * as both the request code and the notification id. FLAG_ONE_SHOT lets the PendingIntent be
     * used once.
     */
    public static void showAlarmNotification(Context context, int time) {
        String title = String.format(context.getString(R.string.alarm_notify_title), time);
        String ticker = String.format(context.getString(R.string.alarm_notify_ticker), time);
        String content = String.format(context.getString(R.string.alarm_notify_content), time);
        // The intent carries extra.action 4 and the purchase page as data for the component
        // returned by AppState.getServiceClass().
        Intent intent = new Intent(context, AppState.getServiceClass());
        intent.putExtra("extra.action", 4);

        try {
            intent.setData(Uri.parse("https://h5.m.taobao.com/purchase/index.html"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        PendingIntent pi = PendingIntent.getActivity(context, 1000000, intent,
                PendingIntent.FLAG_ONE_SHOT);
        NotificationHelper.showNotificationWithRingerMode(context, ticker, title, content, pi,
                1000000);

        StatsReportHelper.onEventWithLabel(context, "Click_ClockPush", "闹钟推送展现");
    }

    public static void openPurchasePage(Context context) {
        String url = "https://h5.m.taobao.com/purchase/index.html";
        MultiWindowManager.getInstance().openOrNewUrlWindow(url, null, null, -1, context);
    }

    public static void openPurchasePageWithAlarm(Context context) {
        String url = "https://h5.m.taobao.com/purchase/index.html";

        Bundle bundle = new Bundle();
        // The open_alarm flag in the bundle is the only difference from openPurchasePage.
        bundle.putBoolean("open_alarm", true);
        MultiWindowManager.getInstance().openOrNewUrlWindow(url, null, bundle, -1, context);
    }

    public static boolean isPurchaseUrl(String url) {
        // This is a substring test, so any scheme, prefix or query around the page still matches.
        // Null or empty gives false.
        return !TextUtils.isEmpty(url) && url.contains("h5.m.taobao.com/purchase/index.html");
    }
}
