/*
 * On any broadcast it asks AlarmClockManager to reschedule the regular alarms, passing null as the
 * second argument, and prints any Exception so it does not escape onReceive.
 */
package com.uc.searchbox.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.uc.searchbox.skin.AlarmClockManager;

public class RecalculateRegularTaskReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try{
            AlarmClockManager.scheduleRegularAlarms(context, null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
