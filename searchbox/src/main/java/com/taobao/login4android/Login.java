/*
 * Starts logins and reports each outcome as a LoginAction broadcast. init must run first: it fills
 * the static context, data provider and session, and registers one LoginResultHandler both as the
 * SDK's login caller and as a local receiver for the SDK's success and cancel actions. login
 * answers at once from a valid session. Otherwise, if the UI is allowed, it marks a login as
 * running and then either tries the shared-account task on a background thread with a timeout or
 * opens the login page on the main thread.
 */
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
import com.ali.user.mobile.utils.BackgroundExecutor;
import com.ali.user.mobile.utils.ExceptionCallback;
import com.ali.user.mobile.utils.MainThreadExecutor;
import com.ali.user.mobile.utils.TimeoutRunnable;
import com.ali.user.mobile.utils.TimeoutThreadExecutor;
import com.taobao.android.sso.UserInfo;
import com.taobao.android.ssologinwrapper.SsoLoginConfirmView;
import com.taobao.android.ssologinwrapper.SsoLoginResultListener;
import com.taobao.android.ssologinwrapper.SsoLoginWrapper;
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
        // Only the application context is kept, so the static field never pins an activity.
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
        // The receiver is registered through LocalBroadcastManager, so it only hears these two
        // actions when they are sent through the local manager in this process.
        LocalBroadcastManager.getInstance(context).registerReceiver(handler, filter);
    }

    public static boolean checkSessionValid() {
        // Returns false before init, while session is still null.
        return session != null && session.checkSessionValid();
    }

    /**
     * A valid session succeeds at once. Otherwise only an account shared by another app or the
     * login page can sign in, so without the page the login fails.
     */
    public static void login(boolean showUI) {
        login(showUI, null);
    }

    public static void login(boolean showUI, Bundle extras) {
        if (checkSessionValid()) {
            LoginBroadcastHelper.sendLoginBroadcast(context, LoginAction.NOTIFY_LOGIN_SUCCESS);
        } else if (showUI) {
            // LoginStatus.resetLoginFlag clears this flag again, either in
            // LoginResultHandler.finish or on a shared-account success.
            LoginStatus.setLogining(true);
            if (DataProviderFactory.getDataProvider().isNeedSsoLogin()) {
                final SsoLoginTask task = new SsoLoginTask(extras);
                BackgroundExecutor.execute(new Runnable() {
                    public void run() {
                        // The task is passed both as the work and as its ExceptionCallback, whose
                        // onException opens the login page.
                        TimeoutThreadExecutor.run(task, 5, task);
                    }
                });
            } else {
                showLoginPage(extras);
            }
        } else {
            LoginBroadcastHelper.sendLoginBroadcast(context, LoginAction.NOTIFY_LOGIN_FAILED);
        }
    }

    /**
     * A start from the application context needs FLAG_ACTIVITY_NEW_TASK, and the start is posted
     * to the main thread because callers can be on the background thread.
     */
    private static void showLoginPage(final Bundle extras) {
        MainThreadExecutor.execute(new Runnable() {
            public void run() {
                Intent intent = new Intent(context, UserLoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (extras != null) {
                    intent.putExtras(extras);
                }
                context.startActivity(intent);
            }
        });
    }

    /**
     * Signs in the account that another app of the device shared. Without one, or when looking for
     * it fails or takes too long, the login page opens instead.
     */
    private static final class SsoLoginTask extends TimeoutRunnable
            implements SsoLoginResultListener, ExceptionCallback {
        /**
         * These extras are handed on to the login page if the shared-account login does not
         * finish.
         */
        private final Bundle extras;

        SsoLoginTask(Bundle extras) {
            this.extras = extras;
        }

        @Override
        public void run() {
            SsoLoginWrapper wrapper = new SsoLoginWrapper(context, null);
            try {
                wrapper.loginWithType(wrapper.taobaoAccountType(),
                        DataProviderFactory.getDataProvider().isNeedSsoLoginPage(), context, this);
            } catch (Exception e) {
                // The checked exception from the wrapper is wrapped so that it can leave run; the
                // login result itself comes back through this listener's callbacks.
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void onSsoLoginClicked(UserInfo info) {
            // mutexFlag, inherited from TimeoutRunnable, lets only the first of success and
            // failure act. The shared nick is stored as both the user id and the nick.
            if (mutexFlag.compareAndSet(false, true)) {
                session.onLoginSuccess(info.mNick, info.mNick, info.mPhotoUrl, info.mSsoToken);
                // The same SSO token is kept both as the auto-login token and as the one-time
                // token.
                session.setOneTimeToken(info.mSsoToken);
                LoginStatus.resetLoginFlag();
                LoginBroadcastHelper.sendLoginBroadcast(context, LoginAction.NOTIFY_LOGIN_SUCCESS);
            }
        }

        @Override
        public void onFailedResult(String code) {
            if (mutexFlag.compareAndSet(false, true)) {
                // Falls back to the login page and leaves the running flag set, since that page's
                // handler resets it.
                showLoginPage(extras);
            }
        }

        @Override
        public SsoLoginConfirmView onConfirmUIShowed(SsoLoginConfirmView view) {
            return null;
        }

        @Override
        public void onException() {
            // Opens the login page when the task ends through the executor's exception path.
            showLoginPage(extras);
        }
    }
}
