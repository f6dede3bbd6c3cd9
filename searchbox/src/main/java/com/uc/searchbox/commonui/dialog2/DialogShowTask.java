/*
 * Runnable that builds and shows a ProgressDialog on the UI thread and stores it in the helper as
 * its current dialog. It captures message, progress bar visibility, cancelability and cancel
 * listener when queued, and does nothing if the activity was cleared or is finishing by the time
 * it runs.
 */
package com.uc.searchbox.commonui.dialog2;

import android.content.DialogInterface.OnCancelListener;

class DialogShowTask implements Runnable {
    final DialogHelper helper;
    final CharSequence message;
    final boolean showProgressBar;
    final boolean cancelable;
    final OnCancelListener cancelListener;

    DialogShowTask(DialogHelper dialogHelper, CharSequence message,
    		boolean showProgressBar,
            boolean cancelable,
            OnCancelListener cancelListener) {
        helper = dialogHelper;
        this.message = message;
        this.showProgressBar = showProgressBar;
        this.cancelable = cancelable;
        this.cancelListener = cancelListener;
    }

    @Override
    public void run() {
        if (helper.mActivity != null && !helper.mActivity.isFinishing()) {
        	helper.mAlertDialog = new ProgressDialog(helper.mActivity);
        	helper.mAlertDialog.setMessage(message);
            ((ProgressDialog)helper.mAlertDialog).setProgressVisiable(showProgressBar);
            helper.mAlertDialog.setCancelable(cancelable);
            helper.mAlertDialog.setOnCancelListener(cancelListener);
            helper.mAlertDialog.show();
            // Set after show, so tapping outside never closes the dialog, even when it is
            // cancelable via back.
            helper.mAlertDialog.setCanceledOnTouchOutside(false);
        }
    }
}
