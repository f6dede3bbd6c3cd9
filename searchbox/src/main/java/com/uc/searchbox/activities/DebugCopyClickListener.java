/*
 * Copies the crash log text held by the debug activity to the clipboard whenever the bound view is
 * clicked.
 */
package com.uc.searchbox.activities;

import android.view.View;

import com.uc.searchbox.baselib.util2.ClipboardUtils;

class DebugCopyClickListener implements View.OnClickListener {
    final DebugActivity activity;

    DebugCopyClickListener(DebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ClipboardUtils.copyToClipboard(activity.crashLog);
    }
}
