/*
 * Click handler that passes the fixed code 101 to the address list fragment's handleBack on any
 * tap, whichever view was clicked.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.view.View;

class AddressListAddClickListener implements View.OnClickListener {
    final AddressListFragment addressListFragment;
    AddressListAddClickListener(AddressListFragment addressListFragment) {
        this.addressListFragment = addressListFragment;
    }
    @Override
    public void onClick(View v) {
        addressListFragment.handleBack(101);
    }
}
