/*
 * Handles the reply to the user-info request. On success it stores the account and the user id,
 * then starts IM login with the returned open id and the login nonce, timestamp and signature. On
 * error it ends the pending login with a readable message.
 */
package com.uc.searchbox.lifeservice.login;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.dto.account.AccountInfo;
import com.uc.searchbox.lifeservice.im.ImHelper;

final class AccountInfoCallback extends JsonTaskCallback {
    @Override
    public void onSuccess(Object object) {
        AccountInfo info = (AccountInfo)object;
        handleAccountInfo(info);
    }
    public void handleAccountInfo(AccountInfo info) {
        LoginHelper.saveAccountInfo(info);
        LoginHelper.saveUserId(info.uid);
        ImHelper.loginIm(AppState.getAppContext(),info.openId,info.login.nonce,info.login.timestamp,info.login.signature);
    }

    @Override
    public void onError(TaskError error) {
        LoginHelper.onLoginFailed(LoginHelper.getErrorMessage(error));
    }
}
