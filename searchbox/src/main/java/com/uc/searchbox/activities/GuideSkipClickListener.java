/*
 * Click handler for the guide's skip button that hands control to the guide activity's finishGuide
 * step.
 */
package com.uc.searchbox.activities;

import android.view.View;

class GuideSkipClickListener implements View.OnClickListener {
    final GuideActivity activity;

    GuideSkipClickListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishGuide();
    }
}
