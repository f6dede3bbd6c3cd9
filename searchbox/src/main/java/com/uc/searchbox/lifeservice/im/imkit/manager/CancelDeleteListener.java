/*
 * Closes the shared delete-records confirmation dialog of a ManagerFregment when its cancel button
 * is tapped, and leaves the records untouched.
 */
package com.uc.searchbox.lifeservice.im.imkit.manager;

import android.view.View;

class CancelDeleteListener implements View.OnClickListener {

    final ManagerFregment fragment;

    CancelDeleteListener(ManagerFregment mFragment) {
        this.fragment = mFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.deleteDialog.dismiss();
    }
}
