/*
 * Confirm-button handler that dismisses its dialog before calling
 * CouponCallback.onCouponConfirmed. A null callback would throw only after the dialog is gone.
 */
package com.uc.searchbox.theme;

import android.view.View;

import com.uc.searchbox.commonui.dialog.CommonDialog;

final class DialogConfirmListener implements View.OnClickListener {
    final CommonDialog dialog;
    final CouponCallback callback;
    DialogConfirmListener(CommonDialog dialog, CouponCallback callback){
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        callback.onCouponConfirmed();
    }
    
}
