/*
 * Click handler for the update dialog's secondary button; it always sends code 1 (cancel) to the
 * DialogCallback.
 */
package com.uc.searchbox.update;

import android.view.View;

class DialogSecondaryClickListener implements View.OnClickListener {
    final UpdateManager manager;
    final DialogCallback callback;
    final UpdateDialog dialog;

    DialogSecondaryClickListener(UpdateManager manager, DialogCallback callback,
            UpdateDialog dialog) {
        this.manager = manager;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A null callback makes the click do nothing, and this listener never dismisses the dialog
        // itself.
        if (callback != null) {
            callback.onButtonClick(dialog, 1);
        }
    }
}
