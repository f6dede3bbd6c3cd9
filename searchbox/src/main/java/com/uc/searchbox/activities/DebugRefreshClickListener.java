/*
 * Click handler that asks the debug activity to write its crash log again whenever the bound view
 * is tapped.
 */
package com.uc.searchbox.activities;

import android.view.View;

class DebugRefreshClickListener implements View.OnClickListener {
    final DebugActivity activity;

    DebugRefreshClickListener(DebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.writeCrashLog();
    }
}
