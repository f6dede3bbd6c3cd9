/*
 * Click handler that records a Click_DoubleQuit stats event and then finishes the given activity.
 */
package com.uc.searchbox;

import android.view.View;

import com.uc.searchbox.baselib.stats.StatsReportHelper;

class DoubleQuitClickListener implements View.OnClickListener {

    final MainActivity activity;

    DoubleQuitClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The event is reported before finish() while the activity is still a valid context.
        StatsReportHelper.onEvent(activity, "Click_DoubleQuit");
        activity.finish();
    }
}
