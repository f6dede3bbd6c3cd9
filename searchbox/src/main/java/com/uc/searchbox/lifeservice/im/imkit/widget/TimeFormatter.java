/*
 * Turns a message timestamp into a short chat-list label relative to the current clock: just now,
 * the morning or afternoon label with hh:mm for today, yesterday, a weekday name, or a yy/MM/dd
 * date. formatTime reads both times through one Calendar and builds zero-padded fields. It then
 * picks the label from the elapsed milliseconds together with comparisons of calendar day, hour
 * and month. getDayOfWeekIndex reuses that same Calendar to find the weekday.
 */
package com.uc.searchbox.lifeservice.im.imkit.widget;

import android.content.Context;

import com.uc.searchbox.lifeservice.LifeServiceStringIds;

import java.util.Calendar;
import java.util.Date;

public class TimeFormatter {

    public static String formatTime(Context context, long time) {

        long currentTimeMillis = System.currentTimeMillis();
        Date currentDate = new Date(currentTimeMillis);

        // 当前 年 月日 小时
        Date msgDate = new Date(time);
        // One Calendar serves both times, so the current year, month, day and hour are captured
        // before it is moved to the message time.
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(currentTimeMillis);
        int currentYear = day.get(Calendar.YEAR);
        int currentMonth = day.get(Calendar.MONTH) + 1;
        int currentDay = day.get(Calendar.DAY_OF_MONTH);
        int currentHour = day.get(Calendar.HOUR_OF_DAY);

        long dis_millis = currentTimeMillis - time;

        day.setTimeInMillis(time);
        int year = day.get(Calendar.YEAR);
        int month = day.get(Calendar.MONTH) + 1;
        String strMonth = "";
        if (month >= 10) {
            strMonth = String.valueOf(month);
        } else {
            strMonth = "0" + month;
        }
        int dayNum = day.get(Calendar.DAY_OF_MONTH);
        String strDayNum = "";
        if (dayNum >= 10) {
            strDayNum = String.valueOf(dayNum);
        } else {
            strDayNum = "0" + dayNum;
        }
        int hourNum = day.get(Calendar.HOUR_OF_DAY);
        String strHourNum;
        if (hourNum >= 10) {
            strHourNum = String.valueOf(hourNum);
        } else {
            strHourNum = "0" + hourNum;
        }
        int minuteNumber = day.get(Calendar.MINUTE);
        String strMinuteNum = "";
        if (minuteNumber >= 10) {
            strMinuteNum = String.valueOf(minuteNumber);
        } else {
            strMinuteNum = "0" + minuteNumber;
        }

        //是否同年同月内
        boolean inCurrentWeek = year == currentYear && currentMonth == month;
        StringBuilder builder = new StringBuilder();
        // Years from 2000 on are shortened to two digits, with 7 padded to 07. Earlier years are
        // printed in full.
        if (year >= 2000) {
            year = year - 2000;
        }
        //yy/MM/dd
        if (year < 10) {
            builder.append("0" + year).append("/");
        } else {
            builder.append(year).append("/");
        }
        builder.append(strMonth).append("/")
                .append(strDayNum);
        // Older-message path: at least 48 hours old, or more than 24 hours old when the message's
        // hour of day is later than the current hour. For example, now at 04:00 and a message at
        // 22:00 thirty hours earlier qualifies. Now at 23:00 and a message at 17:00 thirty hours
        // earlier does not, and that message ends as yesterday.
        if (dis_millis >= 1000*60*60*48 || (dis_millis > 1000*60*60*24 && ((currentHour < Integer.valueOf(strHourNum))))) {
            //非当天，
            //不在同年同月或相差超过7天直接返回日期
            if(!inCurrentWeek || (currentDay - dayNum) > 7){
                return builder.toString();
            }else{
                //获取是星期几，调用getDayOfWeekIndex，0-6，0时是日，6时是六。
                switch (getDayOfWeekIndex(day, msgDate)){
                    case 0:
                        return "星期日";
                    case 1:
                        return "星期一";
                    case 2:
                        return "星期二";
                    case 3:
                        return "星期三";
                    case 4:
                        return "星期四";
                    case 5:
                        return "星期五";
                    case 6:
                        return "星期六";
                }
            }
        }

        //当天
        if (dis_millis < 1000*60*60*24 && currentDay == dayNum){
            //12:00
            //02:50
            if (dis_millis >= 1000*60){
                String time_str = strHourNum + ":" + strMinuteNum;
                if (hourNum < 12) {//上午

                    return context.getResources().getString(LifeServiceStringIds.calendar_morning) + " " + time_str; //上午
                } else {//下午

                    return context.getResources().getString(LifeServiceStringIds.calendar_afternoon) + " " + time_str; //下午
                }
            }else if (dis_millis < 1000*60){
                //刚刚
                return context.getResources().getString(LifeServiceStringIds.calendar_just_now);
            }
        }

        // Everything not returned above ends here, such as a message 20 hours old from the
        // previous calendar day.
        return context.getResources().getString(LifeServiceStringIds.calendar_yesterday);
    }



    /**
     * 获取当前是星期几
     */
    private static int getDayOfWeekIndex(Calendar calendar, Date date) {
        // clear() discards the fields formatTime set before the message date is loaded, and the
        // caller's Calendar is left on the message date afterwards.
        calendar.clear();
        calendar.setTime(date);
        // DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday); subtracting 1 gives 0 to 6.
        final int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK numbering does not depend on the locale's first day of week
        return dayOfWeek - 1;
    }
}
