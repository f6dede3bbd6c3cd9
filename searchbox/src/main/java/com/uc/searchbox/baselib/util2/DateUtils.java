/*
 * Provides date helpers: shared SimpleDateFormat instances for several patterns, formatting of
 * millisecond timestamps, same-day and previous-day checks, and formatting of a second count as
 * hours:minutes:seconds. Each getter creates its formatter on the first call under the class lock
 * and returns that same instance afterwards.
 */
package com.uc.searchbox.baselib.util2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private static SimpleDateFormat secondFormat = null;
    private static SimpleDateFormat minuteFormat = null;
    private static SimpleDateFormat sDateFormat = null;
    private static SimpleDateFormat monthFormat = null;
    private static SimpleDateFormat chineseMonthDayFormat = null;
    private static SimpleDateFormat chineseDateTimeFormat = null;
    private static SimpleDateFormat yearMonthFormat = null;
    private static SimpleDateFormat chineseYearMonthFormat = null;
    private static SimpleDateFormat chineseDateFormat = null;

    public static SimpleDateFormat getDateFormat() {
        // The unlocked check skips locking once the formatter exists. The second check inside the
        // lock stops two threads that both saw null from each creating an instance.
        if (sDateFormat == null) {
            synchronized (DateUtils.class) {
                if (sDateFormat == null) {
                    // No Locale argument, so the default locale applies.
                    sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                }
            }
        }
        return sDateFormat;
    }

    public static SimpleDateFormat getChineseDateFormat() {
        if (chineseDateFormat == null) {
            synchronized (DateUtils.class) {
                if (chineseDateFormat == null) {
                    chineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
                }
            }
        }
        return chineseDateFormat;
    }

    public static SimpleDateFormat getDateTimeFormat() {
        if (minuteFormat == null) {
            synchronized (DateUtils.class) {
                if (minuteFormat == null) {
                    minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                }
            }
        }
        return minuteFormat;
    }

    public static SimpleDateFormat getChineseDateTimeFormat() {
        if (chineseDateTimeFormat == null) {
            synchronized (DateUtils.class) {
                if (chineseDateTimeFormat == null) {
                    chineseDateTimeFormat = new SimpleDateFormat("yyyy年MM月dd日 HH点mm分");
                }
            }
        }
        return chineseDateTimeFormat;
    }

    public static SimpleDateFormat getChineseMonthDayFormat() {
        if (chineseMonthDayFormat == null) {
            synchronized (DateUtils.class) {
                if (chineseMonthDayFormat == null) {
                    chineseMonthDayFormat = new SimpleDateFormat("MM月dd日");
                }
            }
        }
        return chineseMonthDayFormat;
    }

    public static String formatDateTime(long time) {
        Date date = new Date(time);
        // Minute precision in the default time zone; seconds are not shown.
        return getDateTimeFormat().format(date);
    }

    public static String formatDate(long time) {
        Date date = new Date(time);
        return getDateFormat().format(date);
    }

    /**
     * 判断是否在同一天
     *
     * @param oneDay MS
     * @param timeMs MS
     */
    public static boolean isWithinSameDay(long oneDay, long timeMs) {
        // Truncates oneDay to local midnight, then accepts timeMs in the half-open range
        // [midnight, midnight + 86,400,000 ms); a timeMs exactly 86,400,000 ms after that midnight
        // is outside the range.
        long dayStartMs = 0;
        Calendar dayCalendar = Calendar.getInstance();
        dayCalendar.setTimeInMillis(oneDay);
        dayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        dayCalendar.set(Calendar.MINUTE, 0);
        dayCalendar.set(Calendar.SECOND, 0);
        dayCalendar.set(Calendar.MILLISECOND, 0);
        dayStartMs = dayCalendar.getTimeInMillis();
        return (dayStartMs <= timeMs && timeMs < dayStartMs + 24 * 60 * 60 * 1000);
    }

    /**
     * 判断两个日历是否是同一天
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        // Each field is read in its own calendar's time zone, so calendars in different zones are
        // compared by their local days.
        return cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 时间戳加一天后是否落在今天
     */
    public static boolean isTomorrow(long timeStamp) {
        // Zero and negative timestamps always give false.
        if (timeStamp <= 0) {
            return false;
        }
        Calendar tomorrow = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        tomorrow.setTimeInMillis(timeStamp);
        today.setTime(new Date());

        // Moves the timestamp's date forward one day and compares it with today, so the result is
        // true exactly when timeStamp falls on the calendar day before today; a timestamp from
        // today gives false.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        return isSameDay(today, tomorrow);
    }

    /**
     * 秒数转换为支持超过24小时不进位
     */
    public static String formatDuration(long seconds) {
        // Hours are not wrapped at 24: 90061 seconds gives 25 hours, 1 minute and 1 second,
        // printed as 25:01:01.
        long hour = seconds / (60 * 60);
        long min = (seconds - hour * 60 * 60) / 60;
        long second = seconds - hour * 60 * 60 - min * 60;
        return String.format("%02d:%02d:%02d", hour, min, second);
    }
}
