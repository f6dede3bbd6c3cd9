/*
 * Click handler that only dismisses the dialog it was built with. It is used for the cancel button
 * of the close-coupon prompt.
 */
package com.uc.searchbox.theme;

import android.view.View;

import com.uc.searchbox.commonui.dialog.CommonDialog;

final class DialogCancelListener implements View.OnClickListener {
    final CommonDialog dialog;
    DialogCancelListener(CommonDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
    
}
