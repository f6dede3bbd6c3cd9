/*
 * Formats timestamps for display, taking seconds as a string or long, or milliseconds directly.
 * formatRelativeTime compares a time with the current time and picks one of five forms: a just-now
 * string, minutes ago, a forenoon or afternoon clock time on the same day, the string guarded by
 * DateUtils.isTomorrow, or a date from DateUtils.formatDate. The remaining helpers read the month,
 * day or hour in the default time zone and test whether a time has passed.
 */
package com.uc.searchbox.theme;

import android.content.Context;

import com.uc.searchbox.R;
import com.uc.searchbox.baselib.util2.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间的帮助类，负责时间格式化
 */
public class TimeFormatter {

    /**
     * 格式化时间显示字符串，将之同当前时间对比得到天然时间间隔
     *
     * @param context
     * @param secondsStr 计算的时间，需要再乘1000转成毫秒
     * @return 格式化后的时间字符串
     */
    public static String formatTimeAgoFromString(Context context, String secondsStr) {
        long curTime = System.currentTimeMillis();
        // Integer.valueOf accepts only digits within int range and throws NumberFormatException
        // otherwise. Multiplying by the long 1000l keeps the millisecond value from overflowing
        // int, so "100" becomes 100,000.
        long time = Integer.valueOf(secondsStr).intValue() * 1000l;

        return formatRelativeTime(context, curTime, time);
    }

    /**
     * @param context
     * @param seconds 计算的时间，需要再乘1000转成毫秒
     * @return 格式化后的时间字符串
     */
    public static String formatTimeAgoFromSeconds(Context context, long seconds) {
        long curTime = System.currentTimeMillis();
        long time = seconds * 1000l;

        return formatRelativeTime(context, curTime, time);
    }

    /**
     * 返回格式化后的文字
     *
     * @param context
     * @param curTime 当前时间，毫秒
     * @param time    需要格式化的时间，毫秒
     * @return
     */
    public static String formatRelativeTime(Context context, long curTime, long time) {
        // A time in the future gives a negative delta, which falls into the first branch.
        long deltaTime = curTime - time;
        String dateTimeStr;

        //5分钟之内显示刚刚
        if (deltaTime <= 1 * 1000 * 60 * 5) {
            dateTimeStr = context.getString(R.string.time_just);
        } else if (deltaTime < 1 * 1000 * 60 * 60) {
            // Integer division truncates, so a delta of 3,599,000 ms gives 3,599,000 / 1000 / 60 =
            // 59 minutes.
            long min = deltaTime / 1000 / 60;
            dateTimeStr = context.getString(R.string.time_minutes_ago, min);
            //同一天内显示上午/下午的时间
        } else if (DateUtils.isWithinSameDay(curTime, time)) {
            // Hours from 12 upward take the afternoon string; earlier hours take the forenoon one.
            if (getHourOfDay(Long.valueOf(time)) >= 12) {
                dateTimeStr = context.getString(R.string.time_afternoon,
                        formatHourMinute(Long.valueOf(time)));
            } else {
                dateTimeStr = context.getString(R.string.time_forenoon,
                        formatHourMinute(Long.valueOf(time)));
            }

        } else if (DateUtils.isTomorrow(time)) {
            dateTimeStr = context.getString(R.string.time_yesterday);
        } else {
            dateTimeStr = DateUtils.formatDate(time);
        }
        return dateTimeStr;
    }

    public static int getMonth(String secondsStr) {
        return getMonthFromMillis(Integer.valueOf(secondsStr).intValue() * 1000l);
    }

    /**
     * Read in the device's default time zone, so the same millis can give a different month in
     * another zone.
     */
    public static int getMonthFromMillis(Long millis) {
        Date date = new Date(millis);
        Calendar cldr = Calendar.getInstance();
        cldr.setTime(date);
        int m = cldr.get(Calendar.MONTH);
        //月份是从零开始的
        return m + 1;
    }

    public static int getDay(String secondsStr) {
        return getDayFromMillis(Integer.valueOf(secondsStr).intValue() * 1000l);
    }

    public static int getDayFromMillis(Long millis) {
        Date date = new Date(millis);
        Calendar cldr = Calendar.getInstance();
        cldr.setTime(date);
        int day = cldr.get(Calendar.DAY_OF_MONTH);
        return day;
    }

    public static String formatHourMinute(Long millis) {
        Date date = new Date(millis);
        // hh is the 12-hour clock, so 13:05 prints as 01:05, and the forenoon or afternoon string
        // supplies the half of the day.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm");
        return simpleDateFormat.format(date);
    }

    public static int getHourOfDay(Long millis) {
        Date date = new Date(millis);
        Calendar cldr = Calendar.getInstance();
        cldr.setTime(date);
        int hour = cldr.get(Calendar.HOUR_OF_DAY);
        return hour;
    }

    /**
     * The string holds seconds, converted to milliseconds as in formatTimeAgoFromString; a time
     * equal to now does not count as past.
     */
    public static boolean isPastTime(String secondsStr) {
        return isPastMillis(Integer.valueOf(secondsStr).intValue() * 1000l);
    }

    public static boolean isPastMillis(Long millis) {
        long now = System.currentTimeMillis();
        return millis < now;
    }

}
