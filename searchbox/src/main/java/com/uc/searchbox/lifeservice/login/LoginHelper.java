/*
 * Coordinates account login across the login SDK, the IM service and the app's account server,
 * keeping progress in static fields and LoginPrefs. init must run before showLogin, because it
 * picks the SDK environment, registers the singleton for AuthEvents and installs both broadcast
 * receivers. showLogin either reuses a stored login by fetching account info again or shows
 * LoginView. After an SDK success broadcast, exchangeTokenForLogin runs, TokenInfoCallback saves
 * the token, AccountInfoCallback saves the account and starts IM login, and the IM AuthEvent
 * finally calls onLoginSucceeded or onLoginFailed. Both endings notify loginCallback once and
 * reset the dialog and context fields.
 */
package com.uc.searchbox.lifeservice.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import anet.channel.util.ALog;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginRes;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.constants.LoginStatus;
import com.taobao.login4android.session.SessionManager;
import com.uc.searchbox.baselib.task.GsonProvider;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.baselib.task.TaskException;
import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.AppVersion;
import com.uc.searchbox.baselib.util2.Logger;
import com.uc.searchbox.commonui.dialog.CommonDialog;
import com.uc.searchbox.commonui.dialog2.ActivityDialogHelper;
import com.uc.searchbox.commonui.util.ToastUtils;
import com.uc.searchbox.engine.account.BindAccountRequest;
import com.uc.searchbox.engine.account.LogoutRequest;
import com.uc.searchbox.engine.account.UserInfoRequest;
import com.uc.searchbox.engine.dto.account.AccountInfo;
import com.uc.searchbox.engine.dto.account.TaobaoLoginResult;
import com.uc.searchbox.engine.dto.account.TokenInfo;
import com.uc.searchbox.event.EventHub;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.StyleRes;
import com.uc.searchbox.lifeservice.im.ImHelper;
import com.uc.searchbox.lifeservice.im.event.AuthEvent;
import com.uc.searchbox.prefs.LoginPrefs;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.EnvModeEnum;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginHelper {
    private static LoginHelper instance;

    /**
     * The dialog shown by the latest showLogin; it is nulled when a login ends, so the next call
     * builds a new one.
     */
    static Dialog loginDialog = null;
    /**
     * Callback for the login in progress. Each ending clears it after notifying it, so a later
     * dismiss of the dialog cannot also report a cancel.
     */
    static LoginCallback loginCallback = null;
    /**
     * The Activity given to showLogin. TokenInfoCallback needs it to show the bind-phone dialog
     * and treats null as an abandoned login.
     */
    static Context mContext;
    /**
     * Progress UI tied to the showLogin Activity; both login endings dismiss it and call finish on
     * it.
     */
    static ActivityDialogHelper progressHelper = null;
    /**
     * Built lazily on the first kick-off event and then reused, so repeated events show one
     * dialog.
     */
    private CommonDialog kickDialog;
    /**
     * Registered with the SDK in init; it maps success, cancel and failure broadcasts onto this
     * class.
     */
    private static BroadcastReceiver actionReceiver = new LoginActionReceiver();

    /**
     * Registered locally in init for the SDK success action; it stores the UnifyLoginRes that
     * LoginActionReceiver reads back when present.
     */
    private static BroadcastReceiver loginResReceiver = new LoginResReceiver();

    private static LoginListener loginViewListener = new LoginViewListener();

    private LoginHelper() {
    }

    /**
     * Runs its setup only while instance is null, so later calls do nothing. The environment
     * follows the log level: for example, level 2 matches neither branch and selects ONLINE for
     * both the mtop client and the login SDK.
     */
    public static void init(Context applicationContext) {
        if (instance == null) {
            mtopsdk.mtop.MtopSettings.setAppKeyIndex(0,2);
            // 1: pre-release environment, 0: test environment, otherwise online
            if(AppState.getLogLevel() == 1) {
                mtopsdk.mtop.Mtop.getInstance(applicationContext).setEnvMode(EnvModeEnum.PREPARE);
                Login.init(applicationContext,"ttid","productVersion", LoginEnvType.PRE,true);
                TBSdkLog.setTLogEnabled(false);
                ALog.setPrintLog(true);
                ALog.setUseTlog(false);
            }
            else if(AppState.getLogLevel() == 0) {
                mtopsdk.mtop.Mtop.getInstance(applicationContext).setEnvMode(EnvModeEnum.TEST);
                Login.init(applicationContext,"ttid","productVersion", LoginEnvType.DEV,true);
                TBSdkLog.setTLogEnabled(false);
                ALog.setPrintLog(true);
                ALog.setUseTlog(false);
            }
            else {
                mtopsdk.mtop.Mtop.getInstance(applicationContext).setEnvMode(EnvModeEnum.ONLINE);
                Login.init(applicationContext,"ttid","productVersion",LoginEnvType.ONLINE,true);
                ALog.setPrintLog(true);
                ALog.setUseTlog(false);
            }

            com.taobao.wswitch.api.ConfigSwitch.getInstance().init(applicationContext);
            // Enables SSO login but turns off the SSO login page.
            DataProviderFactory.getDataProvider().setNeedSsoLogin(true);
            DataProviderFactory.getDataProvider().setNeedSsoLoginPage(false);
            LoginStatus.init(applicationContext);
            // The singleton exists so EventHub can deliver AuthEvents to onEventMainThread.
            instance = new LoginHelper();
            EventHub.register(instance);
            LoginBroadcastHelper.registerLoginReceiver(AppState.getAppContext(), actionReceiver);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.ali.user.sdk.login.SUCCESS");
            LocalBroadcastManager.getInstance(applicationContext).registerReceiver(loginResReceiver, filter);
            AliUserLogin.setLoginAppreanceExtions(new LoginAppearanceExtensionsImpl());
        }
    }

    /**
     * Throws IllegalArgumentException unless ctx is an Activity. Each call replaces the callback,
     * the context and the progress helper, so only the latest caller is notified.
     */
    public static void showLogin(Context ctx, String title, LoginCallback loginCallback) {
        if (!(ctx instanceof Activity)) {
            throw new IllegalArgumentException("Context ctx must be Activity");
        }
        progressHelper = new ActivityDialogHelper((Activity) ctx);
        LoginHelper.loginCallback = loginCallback;
        LoginHelper.mContext = ctx;
        // When a token with a non-empty smToken and the IM flag are stored, no dialog is shown;
        // the account info is fetched again, which runs IM login again.
        if(isLoggedIn()) {
            progressHelper.showProgress(AppState.getAppContext().getString(LifeServiceStringIds.logining),true,null);
            fetchAccountInfo(null,null);
        }
        else {
            // An old dialog has its listener removed before it is dismissed; otherwise its dismiss
            // would call onCancel on the callback that was just installed.
            if (loginDialog != null && loginDialog.isShowing()) {
                loginDialog.setOnDismissListener(null);
                loginDialog.dismiss();
            }
            loginDialog = new Dialog(mContext, StyleRes.MyWidget_CustomDialog);
            LoginView loginView = new LoginView(mContext);
            if(title!=null)
                loginView.setTitle(title);
            loginDialog.setContentView(loginView);
            loginView.setOnLoginListener(loginViewListener);
            loginView.setDialog(loginDialog);
            loginDialog.setCancelable(true);
            // The back key can close the dialog, which reports a cancel through
            // LoginDialogDismissListener; touches outside it cannot.
            loginDialog.setCanceledOnTouchOutside(false);
            loginDialog.setOnDismissListener(new LoginDialogDismissListener());
            if (loginDialog.isShowing())
                loginDialog.dismiss();
            loginDialog.show();
        }
    }


    /**
     * @param ctx      当前上下文
     * @param callback : 登录完成回调接口
     */
    public static void showLogin(Context ctx, LoginCallback callback) {
        showLogin(ctx,null,callback);
    }

    /**
     * Order matters: logoutRemote reads smToken from LoginPrefs, so it has to run before clear()
     * wipes the prefs.
     */
    public static void logout() {

        ImHelper.logout();
        clearSessionState();
        Intent i2 = new Intent("com.uc.action.ACTION_LOGOUT");
        LocalBroadcastManager.getInstance(AppState.getAppContext()).sendBroadcast(i2);
        logoutRemote();
        clear();
    }

    /**
     * Does the same local cleanup as logout without a server request. The logout flag is written
     * after clear(), so the wipe comes first.
     */
    public static void forceLogout() {
        ImHelper.logout();
        clearSessionState();
        Intent i2 = new Intent("com.uc.action.ACTION_LOGOUT");
        LocalBroadcastManager.getInstance(AppState.getAppContext()).sendBroadcast(i2);
        clear();
        LoginPrefs.setLogout(AppState.getAppContext(),true);
    }

    /**
     * Drops the SDK tokens, the auto-login info and the session, and resets the cookie refresh
     * time to 0. Both logouts and every failed login use it.
     */
    private static void clearSessionState() {
        Login.session.setSsoToken(null);
        Login.session.setOneTimeToken(null);
        Login.session.clearAutoLoginInfo();
        Login.session.clearSessionInfo();
        Login.session.appendEventTrace(", EVENT:USER_LOGOUT");
        LoginStatus.setLastRefreshCookieTime(0l);
    }

    public static void logoutRemote() {
        // The flag starts false; LogoutStateCallback sets it true only when the server request
        // succeeds.
        LoginPrefs.setLogout(AppState.getAppContext(),false);
        LogoutRequest logoutRequest = new LogoutRequest(LoginPrefs.getSmToken(AppState.getAppContext()),
                new LogoutStateCallback());
        logoutRequest.deliverResult(null);
    }

    /**
     * Converts hid with String.valueOf. The token and the user id come from the JSON text in data:
     * for example, {"havanaSsoToken":"t","userId":"9"} fills both fields. A missing key leaves its
     * field unset, and malformed JSON is printed and ignored, so the other fields are still
     * returned.
     */
    static TaobaoLoginResult toTaobaoLoginResult(UnifyLoginRes unifyLoginRes) {
        TaobaoLoginResult result = new TaobaoLoginResult();
        result.nickName = unifyLoginRes.taobaoNick;
        result.alipayLoginId = unifyLoginRes.alipayLoginId;
        result.hid = String.valueOf(unifyLoginRes.hid);
        result.tbLoginId = unifyLoginRes.tbLoginId;
        result.headImg = unifyLoginRes.headImg;
        if(!TextUtils.isEmpty(unifyLoginRes.data)) {
            try{
                JSONObject object = new JSONObject(unifyLoginRes.data);
                if(object.has("havanaSsoToken"))
                    result.havanaSsoToken = object.getString("havanaSsoToken");
                if(object.has("userId"))
                    result.userId = object.getString("userId");
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * Sends the user-info request; AccountInfoCallback stores the reply and starts IM login.
     */
    static void fetchAccountInfo(TaobaoLoginResult taobaoLoginResult, String phone) {
        UserInfoRequest request = new UserInfoRequest(new AccountInfoCallback(), true);
        request.deliverResult(null);
    }

    /**
     * Asks the server to bind this login result. TokenInfoCallback keeps the same result for the
     * account-info step.
     */
    static void exchangeTokenForLogin(TaobaoLoginResult result) {
        BindAccountRequest request = new BindAccountRequest(result, new TokenInfoCallback(result));
        request.deliverResult(null);
    }

    /**
     * Can be called with no login in progress; the null checks then skip the callback and the UI
     * steps. For example, reason "timeout" toasts the login-failure text followed by ",timeout",
     * and an empty reason toasts the text alone.
     */
    static void onLoginFailed(String reason) {
        if (loginCallback != null) {
            loginCallback.onLoginError(reason);
            loginCallback = null;
        }
        if (progressHelper != null) {
            progressHelper.dismissProgress();
            if(!TextUtils.isEmpty(reason)) {
                ToastUtils.makeToast(AppState.getAppContext(), AppState.getAppContext().getString(LifeServiceStringIds.login_failure) + "," + reason, Toast.LENGTH_LONG);
            }
            else {
                ToastUtils.makeToast(AppState.getAppContext(), AppState.getAppContext().getString(LifeServiceStringIds.login_failure), Toast.LENGTH_LONG);
            }
            progressHelper.finish();
        }
        mContext = null;
        loginDialog = null;
        clearSessionState();
    }

    /**
     * Uses the desc of a TaskException carried by the error. A null error, another exception type
     * or a null desc falls back to the network-error string.
     */
    public static String getErrorMessage(TaskError taskError) {
        CharSequence message = null;
        if (taskError != null && taskError.getException() != null && taskError.getException() instanceof TaskException) {
            TaskException exception = (TaskException) taskError.getException();
            message = exception.desc;
        }
        if (message == null)
            message = AppState.getAppContext().getString(LifeServiceStringIds.network_error);
        return message.toString();
    }

    /**
     * A null token stores empty strings for both keys; Gson reads an empty string back as null, so
     * isLoggedIn then returns false. Otherwise the whole token is stored as JSON, and smToken is
     * also stored separately for logoutRemote.
     */
    static void saveTokenInfo(TokenInfo token) {
        if(token == null) {
            LoginPrefs.setTokenInfo(AppState.getAppContext(),"");
            LoginPrefs.setSmToken(AppState.getAppContext(),"");
            return;
        }
        String json = GsonProvider.getGson().toJson(token);
        LoginPrefs.setTokenInfo(AppState.getAppContext(),json);
        LoginPrefs.setSmToken(AppState.getAppContext(),token.smToken);
    }

    /**
     * Stored as JSON so that getUnifyLoginRes, used by LoginActionReceiver and onLoginSucceeded,
     * can read it back.
     */
    static void saveUnifyLoginRes(UnifyLoginRes unifyLoginRes) {
        String json = GsonProvider.getGson().toJson(unifyLoginRes);
        LoginPrefs.setUnifyLoginRes(AppState.getAppContext(),json);
    }

    public static void saveAccountInfo(AccountInfo account) {
        String json = GsonProvider.getGson().toJson(account);
        LoginPrefs.setAccountInfo(AppState.getAppContext(),json);
    }
    public static void saveUserId(long uid) {
        LoginPrefs.setUserId(AppState.getAppContext(),uid);
    }

    /**
     * Reads back the JSON written by saveTokenInfo; an empty stored value yields null.
     */
    public static TokenInfo getTokenInfo() {
        String json = LoginPrefs.getTokenInfo(AppState.getAppContext());
        return GsonProvider.getGson().fromJson(json,new TokenInfoTypeToken().getType());
    }

    /**
     * Returns null unless isLoggedIn. An empty nickname is filled from the saved UnifyLoginRes
     * nick if one is stored, else from the session nick, else from the session user id; the filled
     * value is not written back to prefs.
     */
    public static AccountInfo getAccountInfo() {
        AccountInfo info = null;
        if(isLoggedIn()) {
            String json = LoginPrefs.getAccountInfo(AppState.getAppContext());
            info = GsonProvider.getGson().fromJson(json,new AccountInfoTypeToken().getType());
            if(TextUtils.isEmpty(info.nickName)) {
                UnifyLoginRes res = getUnifyLoginRes();
                if(res!=null)
                    info.nickName = res.taobaoNick;
                else{
                    SessionManager sessionManager = SessionManager.getInstance(AppState.getAppContext());
                    if(!TextUtils.isEmpty(sessionManager.getNick())) {
                        info.nickName = sessionManager.getNick();
                    }
                    else
                        info.nickName = sessionManager.getUserId();
                }
            }
        }
        return info;
    }

    static UnifyLoginRes getUnifyLoginRes() {
        String json = LoginPrefs.getUnifyLoginRes(AppState.getAppContext());
        return GsonProvider.getGson().fromJson(json,new UnifyLoginResTypeToken().getType());
    }

    public static long getUserId() {
        return LoginPrefs.getUserId(AppState.getAppContext());
    }
    /**
     * True only when a token is stored, its smToken is non-empty and the IM login flag is set. For
     * example, a saved token after a failed IM login reads as logged out.
     */
    public static boolean isLoggedIn() {
        TokenInfo tokenInfo = getTokenInfo();
        boolean loggedIn = false;
        if (tokenInfo != null) {
            loggedIn = LoginPrefs.isImLogin(AppState.getAppContext());
            if (TextUtils.isEmpty(tokenInfo.smToken))
                loggedIn = false;
        }
        return loggedIn;
    }

    private static void clear() {
        LoginPrefs.clear(AppState.getAppContext());
    }

    public void onEventMainThread(AuthEvent event) {
        // 30/32: IM login succeeded, 31/33: IM login failed, 35: kicked off, 34: IM logged out
        if (event.getMessage() == 30 || event.getMessage() == 32) {
            LoginPrefs.setImLogin(AppState.getAppContext(),true);
            Intent intent = new Intent("com.uc.action.ACTION_LOGIN");
            LocalBroadcastManager.getInstance(AppState.getAppContext()).sendBroadcast(intent);
            onLoginSucceeded();
        } else if (event.getMessage() == 31 || event.getMessage() == 33) {
            LoginPrefs.setImLogin(AppState.getAppContext(),false);
            onLoginFailed(AppState.getAppContext().getString(LifeServiceStringIds.im_login_failed));
            Logger.error("LoginHelper","login im failed,error code: "
                    + event.getErrorCode()+" and reason:"+event.getDescription());
        }
        else if(event.getMessage() == 35) {
            // Captures the top activity now for the dialog button, before forceLogout runs on the
            // UI thread.
            Activity activity = AppVersion.getTopActivity();
            ThreadPoolManager.getInstance().executeUi(new LogoutRunnable(this));
            if (kickDialog == null) {
                // Built on the application context, so the system-alert window type set below lets
                // it appear outside an Activity.
                kickDialog = new CommonDialog(AppState.getAppContext());
                kickDialog.setCancelButtonVisible(false);
                kickDialog.setTitle(LifeServiceStringIds.kick_logout);
                kickDialog.setMessageRes(LifeServiceStringIds.kick_msg);
                kickDialog.setPositiveButton(LifeServiceStringIds.i_known, new ActivityOpenClickListener(this, activity));
                kickDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            if (!kickDialog.isShowing()) {
                kickDialog.show();
            }
        }
        else if(event.getMessage() == 34) {
            // Only IM is logged out here; the session and the prefs stay as they are.
            ImHelper.logout();
        }
    }

    /**
     * Reports success with the stored token and UnifyLoginRes, clears the callback so the dialog's
     * later dismiss does not also report a cancel, and closes the progress UI. Unlike
     * onLoginFailed, it keeps the SDK session.
     */
    private void onLoginSucceeded() {
        if(loginCallback!=null) {
            loginCallback.onLoginSuccess(getTokenInfo(),getUnifyLoginRes());
            loginCallback = null;
        }
        if (progressHelper != null) {
            progressHelper.dismissProgress();
            progressHelper.finish();
        }
        mContext = null;
        loginDialog = null;
    }
}
