package com.uc.searchbox.lifeservice.fragment;

import android.view.View;

/**
 * Opens the time picker under the form. Does nothing if the picker was never created.
 */
class SubscribeCancelListener implements View.OnClickListener {

    final ServiceSubscribeFragment fragment;

    SubscribeCancelListener(ServiceSubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.timePicker != null) {
            fragment.timePicker.show(fragment.getView());
        }
    }
}
