/*
 * Plans and fires a series of up to four reminder notifications, with their times stored as
 * minutes since the epoch in one semicolon-separated preference. initFakeNotifyTimes computes the
 * series from a wake time and day offsets held in AppPrefs. saveFakeAlarmTimes writes the series
 * and calls scheduleFakeNotifyAlarms. That method arms one broadcast for the next future entry and
 * rewrites the preference from that entry onward. fireFakeNotification shows a notification whose
 * text alternates between two stored entries via popFakeNotifyContent. Both it and
 * reportWakeUpClick pick a stats label from how many entries remain stored.
 */
package com.uc.searchbox.skin;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.uc.searchbox.baselib.config.AppPrefs;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.Logger;
import com.uc.searchbox.baselib.util2.SystemUtils;
import com.uc.searchbox.commonui.util.NotificationHelper;
import com.uc.searchbox.engine.dto.NotifyContent;
import com.uc.searchbox.prefs.CorePrefs;
import com.uc.searchbox.receivers.AlarmNotifyReceiver;

import java.util.Calendar;
import java.util.Collections;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FakeNotifyManager {

    /**
     * Cancelling the matching PendingIntent first keeps at most one reminder broadcast armed; it
     * matches because it uses the same action, receiver and request code 0. A null argument
     * reloads from preferences and returns if none are stored. A non-null empty array stores an
     * empty string and arms nothing.
     */
    public static void scheduleFakeNotifyAlarms(Context context,
            Long[] fakeNotificationTimes) {
        context = context.getApplicationContext();
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmNotifyReceiver.class);
        intent.setAction("action_alarm_notify");

        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(pi);

        if (fakeNotificationTimes == null) {
            fakeNotificationTimes = loadFakeAlarmTimes(context);
            if (fakeNotificationTimes == null || fakeNotificationTimes.length == 0) {
                return;
            }
        }

        long alarmTime = -1;
        long now = System.currentTimeMillis();

        // Stops at the first entry later than now. Entries are minutes, so 60 * time * 1000 is the
        // entry in milliseconds. alarmTime takes every visited value, so when no entry is in the
        // future it ends as the last entry and i equals the length.
        int i = 0;
        for (; i < fakeNotificationTimes.length; i++) {
            long time = fakeNotificationTimes[i];
            alarmTime = time;
            if (60 * time * 1000 > now) {
                if (time > -1) {
                    break;
                }
            }
        }

        // Keeps the chosen entry and all later ones. When none was in the future, the stored list
        // becomes an empty string.
        StringBuilder sb = new StringBuilder();
        for (; i < fakeNotificationTimes.length; i++) {
            sb.append(fakeNotificationTimes[i]);
            if (i < fakeNotificationTimes.length - 1) {
                sb.append(";");
            }
        }
        CorePrefs.setFakeNotifyAlarmTimes(context, sb.toString());

        if (alarmTime > -1) {
            // The extra carries the minute value as a string, e.g. 28000000 for the instant
            // 1,680,000,000,000 ms.
            intent.putExtra("extra_alarm_notify_time",
                    String.valueOf(alarmTime));
            Logger.debug("FakeNotify",
                    "resetFakeNotifyAlarmTask()  triggerTime(second:)  "
                            + 60 * alarmTime + " real str(minute) "
                            + String.valueOf(alarmTime));
            pi = PendingIntent.getBroadcast(context, 0, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            // Fires five minutes before the entry when isMiui is true, and one minute after it
            // otherwise.
            if (SystemUtils.isMiui()) {
                alarmManager.set(AlarmManager.RTC_WAKEUP,
                        alarmTime * 60 * 1000 - 60 * 5 * 1000, pi);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime * 60 * 1000
                        + 60 * 1000, pi);
            }
        }
    }

    /**
     * Builds four entries from today's wake time W in minutes since the epoch, a first offset fx
     * and a spacing fy, both counted in days. Entry i is W plus ((i-1)*fy + fx) days. If today's
     * wake time has already passed, every entry moves one day later. Example: fx 1 and fy 2 give
     * days 1, 3, 5 and 7 after today, or days 2, 4, 6 and 8 once the wake time is past.
     */
    public static void initFakeNotifyTimes(Context context) {
        long time;
        Long[] times = new Long[4];
        int fx = AppPrefs.getFakeNotificationX(context);
        int fy = AppPrefs.getFakeNotificationY(context);
        long fakeNotifyTime = parseWakeTimeMillis(context) / 60000l;
        long now = System.currentTimeMillis() / 60000l;
        int i = 1;
        while (i <= 4) {
            time = (fakeNotifyTime < now) ? ((i - 1) * fy + fx + 1) * 24 * 60
                    + fakeNotifyTime : ((i - 1) * fy + fx) * 24 * 60
                    + fakeNotifyTime;
            times[i - 1] = time;
            i++;
            // i was already incremented, so i - 1 is the entry number and times[i - 2] is the
            // value just stored.
            Logger.debug("FakeNotify", "No: " + (i - 1)
                    + " notify time(second:): " + 60 * times[i - 2]);
        }

        // Saving also schedules the first future entry.
        saveFakeAlarmTimes(context, times);
    }

    /**
     * Always returns true, and always rewrites and reschedules, even when time was absent.
     */
    public static boolean removeFakeNotifyTime(Context context, long time) {
        Long[] times = loadFakeAlarmTimes(context);
        TreeSet<Long> alarms = new TreeSet<Long>();
        if (times != null) {
            Collections.addAll(alarms, times);
        }
        if (alarms.contains(time)) {
            alarms.remove(time);
        }
        Long[] finalTime = new Long[alarms.size()];
        alarms.toArray(finalTime);
        saveFakeAlarmTimes(context, finalTime);
        return true;
    }

    /**
     * Uses the format loadFakeAlarmTimes reads. The scheduling that follows may overwrite the
     * preference with the trimmed list. times must not be null.
     */
    private static void saveFakeAlarmTimes(Context context, Long[] times) {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < times.length; i++) {
            builder.append(times[i]);

            if (i < times.length - 1) {
                builder.append(";");
            }
        }
        Logger.debug("FakeNotify", "saveFakeAlarmTimesToSp() " + builder.toString());
        CorePrefs.setFakeNotifyAlarmTimes(context, builder.toString());

        scheduleFakeNotifyAlarms(context, times);
    }

    /**
     * t is the entry in minutes since the epoch. An entry more than an hour late is dropped: an
     * entry for 10:00 handled after 11:00 shows nothing.
     */
    public static void fireFakeNotification(Context context, long t) {

        //Time is passed.
        if (t * 60 * 1000 + 60 * 60 * 1000 < System.currentTimeMillis()) {
            Logger.debug("FakeNotify",
                    "notify()  time is passed , give up send notification.   alarmTime : "
                            + t * 60 * 1000);
            return;
        }

        Logger.debug("FakeNotify", "fakeNotification   alarmTime: " + t * 60
                + " nowatime : " + System.currentTimeMillis() / 1000);

        // Takes the next text and rotates the stored pair. A null result means the content
        // preference is not a valid two-entry array, and nothing is shown.
        NotifyContent info = popFakeNotifyContent(context);
        if (info == null) {
            Logger.debug("FakeNotify", "  fakeNotification  " + info);
            return;
        }
        String title = info.getTitle();
        String ticker = info.getTicker();
        String content = info.getContent();
        String imgUrl = info.getImgUrl();
        String link = info.getLink();
        Intent intent = new Intent(context, AppState.getServiceClass());
        // extra.action 5 marks this notification for the component from
        // AppState.getServiceClass(). The request code and the notification id are both 2000000.
        intent.putExtra("extra.action", 5);

        PendingIntent pi = PendingIntent.getActivity(context, 2000000, intent,
                PendingIntent.FLAG_ONE_SHOT);

        // The entries still stored decide the stats label. Counts 3, 2 and 1 each select their own
        // label. A missing or empty preference, for which the load returns null, selects a fourth
        // label. Any other count reports nothing.
        Long[] times = loadFakeAlarmTimes(context);
        NotificationHelper.showNotificationWithRingerMode(context, ticker, title, content, pi,
                2000000);

        if (times != null) {
            switch (times.length) {
            case 3:
                StatsReportHelper.onEventWithLabel(context, "View_Sleeping", "第一次被叫");
                break;
            case 2:
                StatsReportHelper.onEventWithLabel(context, "View_Sleeping", "第二次被叫");
                break;
            case 1:
                StatsReportHelper.onEventWithLabel(context, "View_Sleeping", "第三次被叫");
                break;
            default:
                break;
            }
        } else {
            StatsReportHelper.onEventWithLabel(context, "View_Sleeping", "第四次被叫");
        }
    }

    public static void reportWakeUpClick(Context context) {
        //假通知点击统计
        Long[] times = loadFakeAlarmTimes(context);
        // Same count-to-label mapping as fireFakeNotification, reported under Click_WakeUp.
        if (times != null) {
            switch (times.length) {
            case 3:
                StatsReportHelper.onEventWithLabel(context, "Click_WakeUp",
                        "第一次被叫后点击");
                break;
            case 2:
                StatsReportHelper.onEventWithLabel(context, "Click_WakeUp",
                        "第二次被叫后点击");
                break;
            case 1:
                StatsReportHelper.onEventWithLabel(context, "Click_WakeUp",
                        "第三次被叫后点击");
                break;
            default:
                break;
            }
        } else {
            StatsReportHelper.onEventWithLabel(context, "Click_WakeUp", "第四次被叫后点击");
        }
    }

    /**
     * Parses the stored minute values. An empty preference gives null, never a zero-length array.
     * A non-numeric entry makes Long.valueOf throw NumberFormatException.
     */
    public static Long[] loadFakeAlarmTimes(Context context) {
        Long[] times = null;
        String regularAlarms = CorePrefs.getFakeNotifyAlarmTimes(context);
        if (!TextUtils.isEmpty(regularAlarms)) {
            String[] timesStr = regularAlarms
                    .split(";");
            times = new Long[timesStr.length];
            for (int i = 0; i < timesStr.length; i++) {
                times[i] = Long.valueOf(timesStr[i]);
            }
        }
        return times;
    }

    /**
     * Exact match against the stored minute values; null or empty storage gives false.
     */
    public static boolean hasFakeAlarmTime(Context context, long time) {
        Long[] times = loadFakeAlarmTimes(context);

        if (times == null || times.length == 0) {
            return false;
        }

        for (int i = 0; i < times.length; i++) {
            if (times[i].longValue() == time) {
                return true;
            }
        }

        return false;
    }

    /**
     * Reads the wake time as "H:M" and places it on today's date with seconds and milliseconds
     * zeroed. Text that does not split into exactly two parts gives midnight today. Example:
     * "7:30" gives today at 07:30:00.000 local time.
     */
    private static long parseWakeTimeMillis(Context context) {
        String time = AppPrefs.getFakeNotificationTime(context);
        String[] tm = time.split(":");
        int hour = 0, minute = 0;
        if (tm.length == 2) {
            hour = Integer.valueOf(tm[0]);
            minute = Integer.valueOf(tm[1]);
        }

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Expects a JSON array of exactly two objects, each with ticker, title, content, img and link.
     * It returns the first object, then swaps the two and saves, so successive calls alternate
     * between them. Any other length returns null and writes nothing. A missing key or unparsable
     * text also returns null through the JSONException branch.
     */
    public static NotifyContent popFakeNotifyContent(Context context) {
        try {
            String jstr = AppPrefs.getFakeNotificationContent(context);
            JSONArray ja = new JSONArray(jstr);
            NotifyContent result = null;
            if (ja.length() == 2) {
                JSONObject info = ja.getJSONObject(0);

                result = new NotifyContent();
                result.setTicker(info.getString("ticker"));
                result.setTitle(info.getString("title"));
                result.setContent(info.getString("content"));
                result.setImgUrl(info.getString("img"));
                result.setLink(info.getString("link"));

                JSONObject first = ja.getJSONObject(0);
                ja.put(0, ja.get(1));
                ja.put(1, first);

                AppPrefs.setFakeNotificationContent(context, ja.toString());
            }

            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

}
