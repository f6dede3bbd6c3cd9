/*
 * Handles clicks on the alarm dialog's cancel button: it logs a Click_ClockPush stats event, then
 * finishes the activity with no transition animation.
 */
package com.uc.searchbox.activities;

import android.view.View;

import com.uc.searchbox.baselib.stats.StatsReportHelper;

class AlarmDismissListener implements View.OnClickListener {

    final AlarmClockActivity activity;

    AlarmDismissListener(AlarmClockActivity alarmClockActivity) {

        activity = alarmClockActivity;
    }

    @Override
    public void onClick(View v) {
        StatsReportHelper.onEventWithLabel(activity, "Click_ClockPush",
                "\u95f9\u949f\u5f39\u7a97\u70b9\u51fb\u6211\u77e5\u9053\u4e86");
        // Passing zero for both animations suppresses the close transition that follows finish().
        activity.overridePendingTransition(0, 0);
        activity.finish();
    }
}
