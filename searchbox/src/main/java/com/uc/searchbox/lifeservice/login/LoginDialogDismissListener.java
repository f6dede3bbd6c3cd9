/*
 * When the login dialog is dismissed, logs it and tells the current login callback, if any, that
 * login was cancelled.
 */
package com.uc.searchbox.lifeservice.login;

import android.content.DialogInterface;
import android.util.Log;

final class LoginDialogDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
        Log.e("login dialog", "dismiss");
        if (LoginHelper.loginCallback != null)
            LoginHelper.loginCallback.onCancel();
    }
}
