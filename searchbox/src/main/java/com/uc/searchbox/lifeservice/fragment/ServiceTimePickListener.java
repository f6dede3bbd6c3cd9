/*
 * Writes the picked time's display text into the subscribe form's time view, then re-checks the
 * submit state; the millisecond value goes unused.
 */
package com.uc.searchbox.lifeservice.fragment;

import com.uc.searchbox.commonui.pickerview.OnTimeSelectedListener;

class ServiceTimePickListener implements OnTimeSelectedListener {
    final ServiceSubscribeFragment fragment;

    ServiceTimePickListener(ServiceSubscribeFragment serviceSubscribeFragment) {
        this.fragment = serviceSubscribeFragment;
    }

    @Override
    public void onTimeSelected(String timeStr, long timeMillis) {
        fragment.timeView.setText(timeStr);
        fragment.updateSubmitState();
    }
}
