/*
 * Broadcast receiver bound to its indicator activity that closes the activity on any broadcast it
 * receives, ignoring the intent's action and extras.
 */
package com.uc.searchbox.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播接收对象类,收到广播后关闭所属页面
 */
class IndicatorFinishReceiver extends BroadcastReceiver {
    final IndicatorActivity activity;

    IndicatorFinishReceiver(IndicatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
