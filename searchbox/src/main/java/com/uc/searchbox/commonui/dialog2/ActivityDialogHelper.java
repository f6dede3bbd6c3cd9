/*
 * Activity-bound front end to DialogHelper for toasts and progress dialogs. Every show or dismiss
 * call first checks that the activity is still set and not finishing, and does nothing otherwise;
 * isProgressShowing skips that check. Many public methods are plain aliases that forward to
 * showError, showToast, showProgress or showWaitingProgress, so behaviour lives in a few methods.
 */
package com.uc.searchbox.commonui.dialog2;

import android.app.Activity;
import android.content.DialogInterface.OnCancelListener;
import android.widget.Toast;

import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.baselib.task.TaskException;
import com.uc.searchbox.resources2.StringResources;

public class ActivityDialogHelper {
    private Activity mActivity;
    private DialogHelper dialogHelper;

    public ActivityDialogHelper(Activity activity) {
        mActivity = activity;
        dialogHelper = new DialogHelper(mActivity);
    }

    /**
     * After this the activity is null, so every guarded call returns early; the helper's own
     * finish dismisses any showing dialog.
     */
    public void finish() {
        mActivity = null;
        dialogHelper.finish();
    }

    /**
     * display error message.
     *
     * @param error if null, display default error message
     */
    public void showError(TaskError error) {
        if (!isActive()) {
            return;
        }

        // Only a TaskException's desc is used; any other exception, a null error or a null desc
        // leads to the network error string below.
        CharSequence desc = null;
        if (error != null) {
            Throwable e = error.getException();
            if (e != null && e instanceof TaskException) {
                TaskException exception = (TaskException) e;
                desc = exception.desc;
            }
        }

        if (desc == null) {
            desc = mActivity.getText(StringResources.network_error);
        }
        showToast(desc);
    }

    /**
     * display Toast.
     */
    public void showToast(CharSequence text) {
        if (!isActive()) {
            return;
        }
        dialogHelper.showToast(text, Toast.LENGTH_LONG);
    }

    /**
     * show default progress dialog.
     */
    public void showDefaultProgress() {
        if (!isActive()) {
            return;
        }
        dialogHelper.showProgress(mActivity.getText(StringResources.common_waiting));
    }

    public void showWaitingProgress(boolean cancelable, OnCancelListener cancelListener) {
        if (!isActive()) {
            return;
        }
        // Passing true keeps the progress bar visible alongside the waiting text.
        dialogHelper.showProgress(mActivity.getText(StringResources.common_waiting), cancelable, cancelListener, true);
    }

    /**
     * show progress dialog.
     */
    public void showProgress(CharSequence text) {
        if (!isActive()) {
            return;
        }
        dialogHelper.showProgress(text);
    }

    /**
     * show progress dialog.
     */
    public void showProgress(CharSequence text, boolean cancelable, OnCancelListener cancelListener) {
        if (!isActive()) {
            return;
        }
        dialogHelper.showProgress(text, cancelable, cancelListener, true);
    }

    public void dismissProgress() {
        if (!isActive()) {
            return;
        }
        dialogHelper.dismissProgressDialog();
    }

    /**
     * Delegates directly, without the active check, so it works after finish too.
     */
    public boolean isProgressShowing() {
        return dialogHelper.isProgressShowing();
    }

    private boolean isActive() {
        return (mActivity != null) && !mActivity.isFinishing();
    }

    /**
     * onTaskResult and showTaskError both show the error toast, whatever the error holds.
     */
    public void onTaskResult(TaskError error) {
        showError(error);
    }

    public void showTaskError(TaskError error) {
        showError(error);
    }

    public void showMessage(String text) {
        showToast(text);
    }

    public void showTip(String text) {
        showToast(text);
    }

    public void showProgress(boolean cancelable, OnCancelListener cancelListener) {
        showWaitingProgress(cancelable, cancelListener);
    }

    public void showLoading(boolean cancelable, OnCancelListener cancelListener) {
        showWaitingProgress(cancelable, cancelListener);
    }

    public void showLoading(String text) {
        showProgress(text);
    }

    public boolean isAlive() {
        return isActive();
    }
}
