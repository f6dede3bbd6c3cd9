/*
 * Click handler that only dismisses its dialog. It backs the single button of the manual-open
 * notice.
 */
package com.uc.searchbox.theme;

import android.view.View;

import com.uc.searchbox.commonui.dialog.CommonDialog;

final class DialogDismissListener implements View.OnClickListener {
    final CommonDialog dialog;
    DialogDismissListener(CommonDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
    
}
