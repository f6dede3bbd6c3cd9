/*
 * Acts on a stored regular alarm whose time extra packs hour and minute as hour*100+minute, and
 * only on times still saved through AlarmClockManager. Each accepted time is removed. If it is not
 * yet past, the hour goes to AlarmClockActivity when the app is in the foreground, or to a
 * notification otherwise.
 */
package com.uc.searchbox.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.uc.searchbox.activities.AlarmClockActivity;
import com.uc.searchbox.baselib.util2.SystemUtils;
import com.uc.searchbox.skin.AlarmClockManager;

import java.util.Calendar;

public class AlarmClockReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !TextUtils.equals("regular_alarm", intent.getAction())) {
            return;
        }
        int time = intent.getIntExtra("extra_alarm_time", -1);
        if (time == -1) {  // 没有获取到对应的定时器时间
            return;
        }
        if (!AlarmClockManager.hasAlarmTime(context, time)) { // sp中没有保存该时间点则忽略
            return;
        }
        // For example, 730 gives hour 7; at 07:45 the current value is 745, which is greater than
        // 730, so the alarm is only removed.
        int hour = time / 100;
        Calendar calendar = Calendar.getInstance();
        int currenthour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMin = calendar.get(Calendar.MINUTE);
        int currentTime = 100 * currenthour + currentMin;
        if (currentTime > time) { // 已过期的闹钟只删除,不再提醒
            AlarmClockManager.removeAlarmTime(context, time);
        } else {
            AlarmClockManager.removeAlarmTime(context, time);
            if (SystemUtils.isAppInForeground(context)) {
                AlarmClockActivity.start(context, hour);
            } else {
                AlarmClockManager.showAlarmNotification(context, hour);
            }
        }
    }

}
