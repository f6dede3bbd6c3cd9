/*
 * On any broadcast it logs a debug line and asks FakeNotifyManager to reschedule the
 * fake-notification alarms with a null second argument. Any Exception from scheduling is printed
 * rather than let out of onReceive.
 */
package com.uc.searchbox.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.uc.searchbox.baselib.util2.Logger;
import com.uc.searchbox.skin.FakeNotifyManager;

public class ResetAlarmNotifyTimeReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("FakeNotify","ResetAlarmNotifyTimeReceiver");
        try {
            FakeNotifyManager.scheduleFakeNotifyAlarms(context, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
