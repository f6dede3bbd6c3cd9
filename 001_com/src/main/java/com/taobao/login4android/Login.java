package com.taobao.login4android;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.app.init.Debuggable;
import com.ali.user.mobile.app.login.dataprovider.TaobaoAppProvider;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.constants.LoginStatus;
import com.taobao.login4android.session.SessionManager;

/**
 * Entry of the login SDK. The outcome of login() goes out as a LoginAction broadcast.
 */
public class Login {
    public static SessionManager session;
    static Context context;
    static LoginEnvType envType;

    public static void init(Context ctx, String ttid, String productVersion, LoginEnvType env, boolean debugMode) {
        context = ctx.getApplicationContext();
        envType = env;
        Debuggable.setDebug(debugMode);
        TaobaoAppProvider provider = new TaobaoAppProvider();
        provider.setContext(context);
        provider.setTTID(ttid);
        provider.setProductVersion(productVersion);
        DataProviderFactory.setDataProvider(provider);
        session = SessionManager.getInstance(context);

        LoginResultHandler handler = new LoginResultHandler();
        AliUserLogin.mLoginCaller = handler;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ali.user.sdk.login.SUCCESS");
        filter.addAction("com.ali.user.sdk.login.CANCEL");
        LocalBroadcastManager.getInstance(context).registerReceiver(handler, filter);
    }

    public static boolean checkSessionValid() {
        return session != null && session.checkSessionValid();
    }

    /**
     * A valid session succeeds at once. Otherwise only the login page can sign in, so without it
     * the login fails.
     */
    public static void login(boolean showUI) {
        login(showUI, null);
    }

    public static void login(boolean showUI, Bundle extras) {
        if (checkSessionValid()) {
            LoginBroadcastHelper.sendLoginBroadcast(context, LoginAction.NOTIFY_LOGIN_SUCCESS);
        } else if (showUI) {
            LoginStatus.setLogining(true);
            Intent intent = new Intent(context, UserLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (extras != null) {
                intent.putExtras(extras);
            }
            context.startActivity(intent);
        } else {
            LoginBroadcastHelper.sendLoginBroadcast(context, LoginAction.NOTIFY_LOGIN_FAILED);
        }
    }
}
