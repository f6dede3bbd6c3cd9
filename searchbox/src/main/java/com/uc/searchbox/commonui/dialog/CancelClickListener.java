/*
 * Click handler that cancels its dialog; dialog buttons get it when no listener is given.
 */
package com.uc.searchbox.commonui.dialog;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final CommonDialog dialog;

    CancelClickListener(CommonDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
