/*
 * Handles taps on the certification guide's button: it ignores fast repeat taps and does nothing
 * without a listener; otherwise it hides the guide and reports action 301.
 */
package com.uc.searchbox.lifeservice.guide;

import android.view.View;

import com.uc.searchbox.lifeservice.util.UiUtils;

class CertificationButtonClickListener implements View.OnClickListener {

    final GuideController guide;

    CertificationButtonClickListener(GuideController guide) {
        this.guide = guide;
    }


    @Override
    public void onClick(View v) {
        if (!UiUtils.isFastClick() && guide.listener != null) {
            guide.hideGuide();
            guide.listener.onGuideAction(301);
        }
    }
}
