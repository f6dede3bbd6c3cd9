/*
 * Cancel-button handler for the coupon notice. It dismisses the helper's shared dialog and clears
 * the field, so the next notice creates a new dialog.
 */
package com.uc.searchbox.theme;

import android.view.View;

class CouponDismissListener implements View.OnClickListener {
    final CouponDialogHelper couponHelper;
    CouponDismissListener(CouponDialogHelper helper){
        couponHelper = helper;
    }
    
    @Override
    public void onClick(View v) {
        couponHelper.dialog.dismiss();
        couponHelper.dialog = null;
    }
}
