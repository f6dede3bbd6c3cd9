/*
 * Handles a fake-notification alarm whose extra holds a time as a decimal string. A time still
 * saved by FakeNotifyManager is removed from storage. When the app is in the background and the
 * fake-notification preference is on, that time is also passed to fireFakeNotification.
 */
package com.uc.searchbox.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.uc.searchbox.baselib.config.AppPrefs;
import com.uc.searchbox.baselib.util2.Logger;
import com.uc.searchbox.baselib.util2.SystemUtils;
import com.uc.searchbox.skin.FakeNotifyManager;

public class AlarmNotifyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && TextUtils.equals("action_alarm_notify", intent.getAction())) {
            String timeStr = intent.getStringExtra("extra_alarm_notify_time");

            // Long.valueOf throws NumberFormatException on null or non-numeric text, so the string
            // must be a plain decimal number.
            long time = Long.valueOf(timeStr);
            // The log treats the value as minutes, so 60 * time is the same moment in seconds; for
            // "5" it logs 300.
            Logger.debug("FakeNotify", " onReceive()" + "  time(second): " + 60L * time + "  real timeStr(minute): " +timeStr);

            if (time == -1) {  // 没有获取到对应的定时器时间
                return;
            }
            if (!FakeNotifyManager.hasFakeAlarmTime(context, time)) { // sp中没有保存该时间点则忽略
                Logger.debug("FakeNotify", " onReceive()  time is not in sp " + time);
                return;
            } else {
                Logger.debug("FakeNotify", " onReceive()  time is in sp " + time);
                FakeNotifyManager.removeFakeNotifyTime(context, time);
                if (!SystemUtils.isAppInForeground(context) && AppPrefs.isFakeNotificationOn(context)) {
                    FakeNotifyManager.fireFakeNotification(context, time);

                }
            }
        }
    }

}
