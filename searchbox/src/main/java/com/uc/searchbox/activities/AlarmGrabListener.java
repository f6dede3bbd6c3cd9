/*
 * Handles clicks on the alarm dialog's positive button: it logs a Click_ClockPush stats event,
 * passes the activity to AlarmClockManager.openPurchasePage, then finishes it without animation.
 */
package com.uc.searchbox.activities;

import android.view.View;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.skin.AlarmClockManager;

class AlarmGrabListener implements View.OnClickListener {

    final AlarmClockActivity activity;

    AlarmGrabListener(AlarmClockActivity alarmClockActivity) {

        activity = alarmClockActivity;
    }

    @Override
    public void onClick(View v) {
        StatsReportHelper.onEventWithLabel(activity, "Click_ClockPush", "\u95f9\u949f\u5f39\u7a97\u70b9\u51fb\u62a2\uff01");
        // Runs before finish() so that the page is opened while the activity is still alive.
        AlarmClockManager.openPurchasePage(activity);
        activity.overridePendingTransition(0, 0);
        activity.finish();
    }
}
