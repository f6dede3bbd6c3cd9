/*
 * Handles the reply to the account-binding request. It saves the returned token, then either asks
 * the user to bind a phone or, when the reply has a phone, goes on to fetch account info. An error
 * ends the login with a readable message.
 */
package com.uc.searchbox.lifeservice.login;

import android.app.Dialog;
import android.text.TextUtils;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.engine.dto.account.TaobaoLoginResult;
import com.uc.searchbox.engine.dto.account.TokenInfo;
import com.uc.searchbox.lifeservice.StyleRes;

final class TokenInfoCallback extends JsonTaskCallback{
    /**
     * The login result from the SDK, kept and passed on to fetchAccountInfo.
     */
    final TaobaoLoginResult taobaoResult;

    TokenInfoCallback(TaobaoLoginResult result) {
        this.taobaoResult = result;
    }

    @Override
    public void onSuccess(Object object) {
        TokenInfo info = (TokenInfo) object;
        handleTokenInfo(info);
    }
    public void handleTokenInfo(TokenInfo info) {
        // The token is saved before branching, so smToken is stored whichever path follows.
        LoginHelper.saveTokenInfo(info);
        if (TextUtils.isEmpty(info.phone)) {
            // With no phone, a null mContext means the login has already ended, so the login is
            // failed instead of opening a dialog.
            if (LoginHelper.mContext == null) {
                LoginHelper.onLoginFailed(null);
            } else {
                Dialog dialog = new Dialog(LoginHelper.mContext, StyleRes.MyWidget_CustomDialog);
                BindPhoneView bindPhoneView = new BindPhoneView(LoginHelper.mContext,info.phone);
                bindPhoneView.setOnBindPhoneListener(new TokenLoginListener(this,info));
                dialog.setContentView(bindPhoneView);
                bindPhoneView.setDialog(dialog);
                // Back and outside touches cannot close the bind-phone dialog; the flow continues
                // only through TokenLoginListener.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        } else {
            LoginHelper.fetchAccountInfo(taobaoResult, info.phone);
        }
    }

    @Override
    public void onError(TaskError error) {
        LoginHelper.onLoginFailed(LoginHelper.getErrorMessage(error));
    }
}
