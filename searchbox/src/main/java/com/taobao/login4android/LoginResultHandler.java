/*
 * Receives the login SDK's results, both as its local broadcasts and as its LoginCaller, and turns
 * them into session data and LoginAction broadcasts. A success action stores the account the SDK
 * returned; any other action, which from Login.init can only be the cancel, becomes a cancel.
 * Every outcome clears the running-login flag before it is broadcast.
 */
package com.taobao.login4android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ali.user.mobile.common.api.LoginCaller;
import com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginRes;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns what the login pages report into the session and the LoginAction broadcasts.
 */
class LoginResultHandler extends BroadcastReceiver implements LoginCaller {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.ali.user.sdk.login.SUCCESS".equals(intent.getAction())) {
            UnifyLoginRes res = (UnifyLoginRes) intent.getSerializableExtra("login_res");
            if (res != null) {
                // hid is the fallback user id when data has no userId or cannot be parsed.
                String userId = String.valueOf(res.hid);
                String ssoToken = null;
                String sid = null;
                String ecode = null;
                if (!TextUtils.isEmpty(res.data)) {
                    try {
                        JSONObject data = new JSONObject(res.data);
                        userId = data.optString("userId", userId);
                        // A missing key yields null, and so does a parse failure, so the one-time
                        // token and session keys can be stored as null.
                        ssoToken = data.optString("havanaSsoToken", null);
                        sid = data.optString("sid", null);
                        ecode = data.optString("ecode", null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Login.session.onLoginSuccess(userId, res.taobaoNick, res.headImg, res.token);
                Login.session.setOneTimeToken(ssoToken);
                Login.session.setSessionKeys(sid, ecode);
            }
            // Success is broadcast even when the intent carries no login_res; in that case the
            // session is left as it was.
            finish(LoginAction.NOTIFY_LOGIN_SUCCESS);
        } else {
            finish(LoginAction.NOTIFY_LOGIN_CANCEL);
        }
    }

    public void failLogin() {
        finish(LoginAction.NOTIFY_LOGIN_FAILED);
    }

    /**
     * Clears the running flag first, so a receiver of the broadcast already sees no login in
     * progress.
     */
    private void finish(LoginAction action) {
        LoginStatus.resetLoginFlag();
        LoginBroadcastHelper.sendLoginBroadcast(Login.context, action);
    }
}
