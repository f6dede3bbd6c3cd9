/*
 * Handles taps on the appointment guide overlay outside its button: unless UiUtils reports a fast
 * repeat click, it asks the controller to hide the guide.
 */
package com.uc.searchbox.lifeservice.guide;

import android.view.View;

import com.uc.searchbox.lifeservice.util.UiUtils;

class AppointmentRootClickListener implements View.OnClickListener {

    final GuideController guide;

    AppointmentRootClickListener(GuideController guide) {
        this.guide = guide;
    }


    @Override
    public void onClick(View v) {
        if (!UiUtils.isFastClick()) {
            guide.hideGuide();
        }
    }
}
