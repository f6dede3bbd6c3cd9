/*
 * Handles back presses for the address list: unless a fast repeat click is detected, it asks the
 * fragment to handle back with code 101.
 */
package com.uc.searchbox.lifeservice.fragment;

import com.uc.searchbox.commonui.view.BackPressListener;
import com.uc.searchbox.lifeservice.util.UiUtils;

class AddressListBackListener implements BackPressListener {
    final AddressListFragment addressListFragment;

    AddressListBackListener(AddressListFragment addressListFragment) {
        this.addressListFragment = addressListFragment;
    }

    @Override
    public boolean handleBackPress() {
        if (!UiUtils.isFastClick()) {
            this.addressListFragment.handleBack(101);
        }
        // Returns true even when the press is skipped, so the press always counts as consumed.
        return true;
    }

}
