/*
 * Handles the delete dialog's positive button: the dialog is closed first, then the subclass's
 * clearRecords runs.
 */
package com.uc.searchbox.lifeservice.im.imkit.manager;

import android.view.View;

class ConfirmDeleteListener implements View.OnClickListener {

    final ManagerFregment fragment;

    ConfirmDeleteListener(ManagerFregment mFragment) {
        this.fragment = mFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.deleteDialog.dismiss();
        fragment.clearRecords();
    }
}
