/*
 * Handles the login dialog's buttons by working on LoginHelper's shared static state. A click
 * closes the dialog, shows progress and starts the SDK login. A cancel drops the dialog, progress
 * helper and context, and leaves loginCallback as it is.
 */
package com.uc.searchbox.lifeservice.login;

import android.content.Context;

import com.taobao.login4android.Login;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.util.UiUtils;

/**
 * Handles the login dialog's buttons.
 */
final class LoginViewListener implements LoginListener {
    @Override
    public void onLoginClick(Context ctx) {

        // Fast repeated clicks are ignored.
        if(!UiUtils.isFastClick()) {
            // The dismiss listener from showLogin is removed first, so it does not run for this
            // close.
            if(LoginHelper.loginDialog !=null) {
                LoginHelper.loginDialog.setOnDismissListener(null);
                LoginHelper.loginDialog.dismiss();
                LoginHelper.loginDialog = null;
            }
            // Relies on showLogin having set progressHelper before the dialog could be clicked.
            LoginHelper.progressHelper.showProgress(AppState.getAppContext().getString(LifeServiceStringIds.logining),false,null);
            Login.login(true);
        }
    }

    @Override
    public void onCancel() {
        if (LoginHelper.loginDialog != null) {
            LoginHelper.loginDialog = null;
        }
        // Nulled after finish, so onLoginFailed and onLoginSucceeded skip their progress steps for
        // this attempt.
        if (LoginHelper.progressHelper != null) {
            LoginHelper.progressHelper.finish();
            LoginHelper.progressHelper = null;
        }
        LoginHelper.mContext = null;
    }
}
