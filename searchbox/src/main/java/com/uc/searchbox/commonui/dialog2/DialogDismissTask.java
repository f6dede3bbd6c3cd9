/*
 * Runnable posted by DialogHelper to close its current dialog on the UI thread. It re-checks the
 * dialog at run time and always clears the helper's reference afterwards, even if dismissing
 * throws.
 */
package com.uc.searchbox.commonui.dialog2;

import com.uc.searchbox.baselib.util2.Logger;

class DialogDismissTask implements Runnable {
    final DialogHelper helper;

    DialogDismissTask(DialogHelper dialogHelper) {
        helper = dialogHelper;
    }

    @Override
    public void run() {
        if (helper.mAlertDialog != null && helper.mAlertDialog.isShowing()) {
            try {
            	helper.mAlertDialog.dismiss();
            } catch (final Exception e) {
                Logger.warn("DialogHelper", "DialogHelper.dismissProgressDialog(): exception=" + e);
            } finally {
            	// Clearing here lets the next show create a fresh dialog and makes
            	// isProgressShowing report false.
            	helper.mAlertDialog = null;
            }
        }
    }
}
