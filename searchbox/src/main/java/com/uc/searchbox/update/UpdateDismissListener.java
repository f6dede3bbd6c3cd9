/*
 * Dismiss listener for the update dialog; onDismiss is empty, so dismissing does no extra work.
 */
package com.uc.searchbox.update;

import android.content.DialogInterface;

class UpdateDismissListener implements DialogInterface.OnDismissListener {
    final UpdateManager manager;

    UpdateDismissListener(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
