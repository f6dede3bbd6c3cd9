/*
 * Turns the login SDK's broadcast actions into LoginHelper calls. A success builds a login result
 * and passes it to exchangeTokenForLogin, which binds the account on the server. A cancel or a
 * failure ends the pending login with a localised reason.
 */
package com.uc.searchbox.lifeservice.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginRes;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.session.SessionManager;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.dto.account.TaobaoLoginResult;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;

final class LoginActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // LoginAction is an enum, so valueOf matches the action string by exact constant name;
            // an unknown name throws rather than returning null.
            LoginAction myAction = LoginAction.valueOf(intent.getAction());
            if (myAction != null) {
                switch (myAction) {
                    case NOTIFY_LOGIN_SUCCESS:
                        SessionManager sessionManager = SessionManager.getInstance(AppState.getAppContext());
                        // Prefers the UnifyLoginRes that LoginResReceiver saved earlier, and uses
                        // it only when its code field equals "200"; toTaobaoLoginResult then
                        // copies it field by field.
                        UnifyLoginRes unifyLoginRes = LoginHelper.getUnifyLoginRes();
                        if(unifyLoginRes != null&&TextUtils.equals(unifyLoginRes.code,"200")) {
                            LoginHelper.exchangeTokenForLogin(LoginHelper.toTaobaoLoginResult(unifyLoginRes));
                        }
                        else {
                            // Otherwise the result is rebuilt from the SDK session. The session
                            // user id fills userId and all three login-id fields, and the
                            // session's one-time token is used as the SSO token.
                            TaobaoLoginResult tbloginResult = new TaobaoLoginResult();
                            tbloginResult.headImg = sessionManager.getHeadPicLink();
                            tbloginResult.userId = sessionManager.getUserId();
                            tbloginResult.havanaSsoToken = sessionManager.getOneTimeToken();
                            tbloginResult.alipayLoginId = sessionManager.getUserId();
                            tbloginResult.tbLoginId = sessionManager.getUserId();
                            tbloginResult.hid = sessionManager.getUserId();
                            tbloginResult.nickName = sessionManager.getNick();
                            LoginHelper.exchangeTokenForLogin(tbloginResult);
                        }
                        break;
                    case NOTIFY_LOGIN_CANCEL:
                        // Cancel and failure both go through onLoginFailed, which notifies the
                        // callback once, closes the progress UI and wipes the SDK session.
                        LoginHelper.onLoginFailed(AppState.getAppContext().getString(LifeServiceStringIds.taobao_login_cancel));
                        break;
                    case NOTIFY_LOGIN_FAILED:
                        LoginHelper.onLoginFailed(AppState.getAppContext().getString(LifeServiceStringIds.taobao_login_failed));
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
