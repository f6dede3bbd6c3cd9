/*
 * Listens for the SDK's local login-success broadcast and saves the UnifyLoginRes carried in its
 * login_res extra for LoginActionReceiver; intents without that extra are ignored.
 */
package com.uc.searchbox.lifeservice.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginRes;

final class LoginResReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent != null && intent.hasExtra("login_res")) {
            LoginHelper.saveUnifyLoginRes((UnifyLoginRes) intent.getSerializableExtra("login_res"));
        }
    }
}
