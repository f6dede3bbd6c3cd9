/*
 * Every public method except finish posts its work with runOnUiThread, so progressDialog and
 * alertDialog are only read and written inside posted tasks, apart from the alert check in finish.
 * The progress dialog is created once and reused across showProgress calls. Each alert replaces
 * the stored reference to the previous one. finish closes both dialogs: the progress dismissal is
 * posted, while the alert is checked and dismissed on the calling thread.
 */
package com.ali.user.mobile.base.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Dialogs, toasts and the progress indicator of one activity; they may be asked for from any
 * thread and are shown on the activity's. Nothing is shown once the activity is finishing.
 */
public class ActivityUIHelper {
    private final Activity activity;
    /**
     * Created by the first showProgress and reused after that; setCancelable(false) stops the back
     * key from closing it, so only dismissProgress or finish removes it.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds only the most recently shown alert, so finish can dismiss just that one; an earlier
     * alert still on screen is no longer referenced.
     */
    private AlertDialog alertDialog;

    public ActivityUIHelper(Activity activity) {
        this.activity = activity;
    }

    public void alert(final String title, final String message, final String positiveText,
            final DialogInterface.OnClickListener positiveListener, final String negativeText,
            final DialogInterface.OnClickListener negativeListener) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                showAlert(title, message, positiveText, positiveListener, negativeText, negativeListener);
            }
        });
    }

    /**
     * A blank title or button text leaves that part out; the message is always set.
     */
    private void showAlert(String title, String message, String positiveText, DialogInterface.OnClickListener positiveListener,
            String negativeText, DialogInterface.OnClickListener negativeListener) {
        // Checked when the posted task runs, because the activity may have started finishing after
        // alert was called.
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        // show() builds and displays the dialog in one step and returns it, which is kept so
        // finish can close it.
        alertDialog = builder.show();
    }

    public void toast(final String msg, final int duration) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (!activity.isFinishing()) {
                    Toast.makeText(activity, msg, duration).show();
                }
            }
        });
    }

    public void showProgress(final String msg) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                // A second showProgress reuses this dialog and only changes its message.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(activity);
                    progressDialog.setCancelable(false);
                }
                progressDialog.setMessage(msg);
                progressDialog.show();
            }
        });
    }

    public void dismissProgress() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // isShowing skips a dialog that was dismissed earlier.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * On the UI thread runOnUiThread runs its task at once, so the progress closes before the
     * alert; from another thread the progress dismissal is queued and the alert check runs first.
     */
    public void finish() {
        dismissProgress();
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }
}
