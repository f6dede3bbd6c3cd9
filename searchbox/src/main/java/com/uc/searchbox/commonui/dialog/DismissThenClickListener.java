/*
 * Click handler that dismisses its dialog and then forwards the click to a wrapped listener, so
 * that listener runs after the dialog closes.
 */
package com.uc.searchbox.commonui.dialog;

import android.view.View;

class DismissThenClickListener implements View.OnClickListener {
    final CommonDialog dialog;
    private View.OnClickListener listener;

    public DismissThenClickListener(CommonDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        listener.onClick(v);
    }

}
