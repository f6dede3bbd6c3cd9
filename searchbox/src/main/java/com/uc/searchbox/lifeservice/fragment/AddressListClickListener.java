/*
 * Retries the address list fragment's load when clicked, skipping any click that
 * UiUtils.isFastClick reports as a rapid repeat.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.view.View;

import com.uc.searchbox.lifeservice.util.UiUtils;

class AddressListClickListener implements View.OnClickListener {
    final AddressListFragment fragment;

    AddressListClickListener(AddressListFragment addressListFragment) {
        this.fragment = addressListFragment;
    }

    @Override
    public void onClick(View v) {
        if (!UiUtils.isFastClick()) {
            fragment.retryLoad();
        }
    }
}
