/*
 * Closes the held WebBrowserActivity when any broadcast arrives; the intent's action is not
 * checked, so the registration filter alone decides what triggers it.
 */
package com.uc.searchbox.browser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ActivityFinishReceiver extends BroadcastReceiver {
    final WebBrowserActivity activity;

    ActivityFinishReceiver(WebBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
};
