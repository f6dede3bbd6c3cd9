/*
 * Re-checks the history switch when the confirmation dialog is cancelled instead of answered;
 * unlike the cancel button, it leaves the soft input mode unchanged.
 */
package com.uc.searchbox.adapters;

import android.content.DialogInterface;

class HistoryAlertDismissListener implements DialogInterface.OnCancelListener {

    final HistorySwitchListener owner;

    HistoryAlertDismissListener(HistorySwitchListener _owner) {
        owner = _owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

        owner.item.switchButton.setChecked(true);
    }
}
