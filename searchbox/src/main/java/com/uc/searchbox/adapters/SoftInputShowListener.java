/*
 * Click handler that only sets the owner's Activity window to show the soft keyboard when it gains
 * focus; it changes no suggestions or preferences, and does nothing if the context is not an
 * Activity.
 */
package com.uc.searchbox.adapters;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

class SoftInputShowListener implements View.OnClickListener {

    final ClearHistoryClickListener owner;

    SoftInputShowListener(ClearHistoryClickListener _owner) {
        owner = _owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.adapter.inflater.getContext() instanceof FragmentActivity) {
            ((FragmentActivity) owner.adapter.inflater.getContext()).getWindow()
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
