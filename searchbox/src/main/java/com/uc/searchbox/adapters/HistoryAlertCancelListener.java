/*
 * Handles the dialog's cancel button: it asks for the soft keyboard again and re-checks item's
 * switchButton, so the switch is not turned off and nothing is written to preferences here.
 */
package com.uc.searchbox.adapters;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

class HistoryAlertCancelListener implements View.OnClickListener {

    final HistorySwitchListener owner;

    HistoryAlertCancelListener(HistorySwitchListener _owner) {
        owner = _owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.adapter.inflater.getContext() instanceof FragmentActivity) {
            ((FragmentActivity) owner.adapter.inflater.getContext()).getWindow()
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        owner.item.switchButton.setChecked(true);
    }
}
