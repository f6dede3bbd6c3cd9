/*
 * Owns one current dialog and routes every dialog change through the activity's runOnUiThread,
 * using DialogShowTask and DialogDismissTask, which read and write mAlertDialog directly.
 * showProgress first requests a dismiss, then posts creation of a new progress dialog. finish
 * requests a dismiss and drops the activity so pending show tasks do nothing.
 */
package com.uc.searchbox.commonui.dialog2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface.OnCancelListener;
import android.widget.Toast;

import com.uc.searchbox.commonui.util.ToastUtils;

public class DialogHelper {
    Activity mActivity;

    AlertDialog mAlertDialog;

    private Toast mToast;

    public DialogHelper(Activity activity) {
        mActivity = activity;
    }

    public void showToast(CharSequence text, int duration) {
        mToast = ToastUtils.makeToast(mActivity, text, duration);
    }

    public void showProgress(CharSequence text) {
        showProgress(text, false, null, true);
    }

    /**
     * The dismiss task is queued before the show task, so an already-showing dialog closes before
     * the replacement appears.
     */
    public void showProgress(CharSequence text, boolean cancelable, OnCancelListener cancelListener, boolean showProgressBar) {
        dismissProgressDialog();
        mActivity.runOnUiThread(new DialogShowTask(this, text, showProgressBar, cancelable, cancelListener));
    }

    /**
     * The check runs on the caller's thread; a dialog not yet shown is not dismissed.
     */
    public void dismissProgressDialog() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mActivity.runOnUiThread(new DialogDismissTask(this));
        }
    }

    public boolean isProgressShowing() {
        return (mAlertDialog != null) && mAlertDialog.isShowing() && (mAlertDialog instanceof ProgressDialog);
    }

    public void finish() {
        dismissProgressDialog();
        mActivity = null;
    }
}
