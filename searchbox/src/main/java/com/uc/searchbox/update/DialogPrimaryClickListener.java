/*
 * Click handler for the update dialog's primary button. It forwards the click to a DialogCallback,
 * and the code it sends depends on whether the update is forced.
 */
package com.uc.searchbox.update;

import android.view.View;

class DialogPrimaryClickListener implements View.OnClickListener {
    final UpdateManager manager;
    final DialogCallback callback;
    final boolean forceUpdate;
    final UpdateDialog dialog;

    DialogPrimaryClickListener(UpdateManager manager, DialogCallback callback,
            boolean forceUpdate, UpdateDialog dialog) {
        this.manager = manager;
        this.callback = callback;
        this.forceUpdate = forceUpdate;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            // A forced update sends code 3 (install) instead of 0 (upgrade now). Without a
            // callback the click does nothing.
            if (forceUpdate) {
                callback.onButtonClick(dialog, 3);
            } else {
                callback.onButtonClick(dialog, 0);
            }
        }
    }
}
