package com.ali.user.mobile.base.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Dialogs, toasts and the progress indicator of one activity. Nothing is shown once the activity
 * is finishing.
 */
public class ActivityUIHelper {
    private final Activity activity;
    private ProgressDialog progressDialog;
    private AlertDialog alertDialog;

    public ActivityUIHelper(Activity activity) {
        this.activity = activity;
    }

    public void alert(String title, String message, String positiveText, DialogInterface.OnClickListener positiveListener,
            String negativeText, DialogInterface.OnClickListener negativeListener) {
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
        alertDialog = builder.show();
    }

    public void toast(String msg, int duration) {
        if (!activity.isFinishing()) {
            Toast.makeText(activity, msg, duration).show();
        }
    }

    public void showProgress(String msg) {
        if (activity.isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void finish() {
        dismissProgress();
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }
}
