/*
 * Each login form is sent as its own OAuth RPC and answered by LoginHandler. LoginHandler builds
 * an AuthInfo, stores it in mAuthInfo and the default preferences, broadcasts a local LOGIN intent
 * for a new login, and authenticates the long connection through subscribe. If the connection
 * answers UNAUTHORIZED, subscribe calls refreshToken, which reuses LoginHandler without the
 * broadcast. The constructor restores the saved account, so isLogin can be true before any login.
 * logout clears the memory copy, the preferences and the connection's auth.
 */
package com.alibaba.wukong.auth;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.WKConstants;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.idl.auth.client.OAuthIService;
import com.alibaba.wukong.idl.auth.models.AdvancedLoginModel;
import com.alibaba.wukong.idl.auth.models.LoginModel;
import com.alibaba.wukong.idl.auth.models.OAuthModel;
import com.alibaba.wukong.idl.auth.models.RefreshTokenModel;
import com.alibaba.wukong.idl.auth.models.SmsRequestModel;
import com.alibaba.wukong.idl.auth.models.TokenLoginModel;
import com.alibaba.wukong.utils.PrefsTools;
import com.selrovel.model.ErrorMessage;
import com.selrovel.msgpack.rpc.AbstractRpcHandler;
import com.selrovel.msgpack.rpc.RpcClientFactory;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.Reply;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.util.DeviceUtils;

/**
 * Signs the account in and out. A login asks the server for tokens, keeps them, and authenticates
 * the long connection with the access token; the state survives a restart.
 */
final class AuthProvider {
    /**
     * Sent through LocalBroadcastManager, so only receivers in this process get them.
     */
    static final String ACTION_LOGIN = "com.alibaba.wukong.auth.LOGIN";
    static final String ACTION_LOGOUT = "com.alibaba.wukong.auth.LOGOUT";
    static final String ACTION_KICKOUT = "com.alibaba.wukong.auth.KICKOUT";

    /**
     * Preference keys for the six AuthInfo fields. The presence of KEY_OPENID alone decides
     * whether load finds a saved account.
     */
    private static final String KEY_OPENID = "wk_auth_openid";
    private static final String KEY_DOMAIN = "wk_auth_domain";
    private static final String KEY_ACCESS = "wk_auth_access";
    private static final String KEY_REFRESH = "wk_auth_refresh";
    private static final String KEY_EXPIRES = "wk_auth_expires";
    private static final String KEY_NICK = "wk_auth_nick";

    private final Context mContext;
    /**
     * The object is replaced as a whole on login and logout. Readers copy it to a local first, so
     * a concurrent logout cannot null it between their check and their use.
     */
    private volatile AuthInfo mAuthInfo;

    AuthProvider(Context context) {
        mContext = context;
        mAuthInfo = load();
    }

    void login(ALoginParam param, Callback<AuthInfo> callback) {
        AdvancedLoginModel model = new AdvancedLoginModel();
        model.domain = param.domain;
        model.appKey = WKManager.getAppKey(mContext);
        // LoginHandler also receives this openId, which fills AuthInfo.openId when the server's
        // answer lacks one.
        model.openId = param.openId;
        model.nonce = param.nonce;
        model.timestamp = param.timestamp;
        model.signature = param.signature;
        model.deviceId = getDeviceId();
        service().alogin(model, new LoginHandler(param.openId, param.domain, callback));
    }

    void login(LoginParam param, Callback<AuthInfo> callback) {
        service().login(loginModel(param, false), new LoginHandler(param.openId, param.domain, callback));
    }

    /**
     * register sets withRegister on the model; the login RPC and handler are the same as for
     * LoginParam.
     */
    void authenticate(AuthParam param, boolean register, Callback<AuthInfo> callback) {
        service().login(loginModel(param, register), new LoginHandler(param.openId, param.domain, callback));
    }

    void login(TokenParam param, Callback<AuthInfo> callback) {
        TokenLoginModel model = new TokenLoginModel();
        model.domain = param.domain;
        model.appKey = WKManager.getAppKey(mContext);
        model.deviceId = getDeviceId();
        model.secretToken = param.secretToken;
        // The openId is unknown here, so 0 is passed. AuthInfo.openId then comes from the server's
        // answer, or stays 0 if the answer has none.
        service().loginWithToken(model, new LoginHandler(0, param.domain, callback));
    }

    void sendLoginSms(SmsParam param, final Callback<Void> callback) {
        service().sendLoginSms(smsModel(param), new AbstractRpcHandler<Void>() {
            @Override
            public void onSuccess(Void response) {
                CallbackUtils.onSuccess(callback, null);
            }

            @Override
            public void caught(ErrorMessage error, Throwable e) {
                onError(callback, error, e);
            }
        });
    }

    void loginBySms(SmsParam param, Callback<AuthInfo> callback) {
        service().loginBySms(smsModel(param), new LoginHandler(0, param.domain, callback));
    }

    /**
     * Asks for new tokens with the refresh token, then authenticates the connection again.
     */
    void refreshToken(final Callback<AuthInfo> callback) {
        // Taken once, so the check and the model both use the same account even if a logout runs
        // meanwhile.
        final AuthInfo info = mAuthInfo;
        if (info == null || info.refreshToken == null) {
            CallbackUtils.onException(callback, WKConstants.ErrorCode.ERR_CODE_NOT_LOGIN,
                    WKConstants.ErrorCode.ERR_DESC_NOT_LOGIN);
            return;
        }
        RefreshTokenModel model = new RefreshTokenModel();
        model.refreshToken = info.refreshToken;
        model.appKey = WKManager.getAppKey(mContext);
        model.deviceId = getDeviceId();
        // newLogin false means no LOGIN broadcast. Because the openId matches, LoginHandler keeps
        // the old nickname.
        service().refreshToken(model, new LoginHandler(info.openId, info.domain, callback, false));
    }

    void kickout(int type, String reason, final Callback<Void> callback) {
        service().kick(type, getDeviceId(), new AbstractRpcHandler<Void>() {
            @Override
            public void onSuccess(Void response) {
                CallbackUtils.onSuccess(callback, null);
            }

            @Override
            public void caught(ErrorMessage error, Throwable e) {
                onError(callback, error, e);
            }
        });
    }

    /**
     * Forgets the account and drops the connection's auth; with notify, tells the IM modules.
     */
    void logout(boolean notify) {
        // Memory is cleared before the preferences, so isLogin turns false at once even though
        // save applies its changes later.
        mAuthInfo = null;
        save(null);
        LWP.logout();
        if (notify) {
            broadcast(ACTION_LOGOUT);
        }
    }

    /**
     * Signed out by the server.
     */
    void kickedOut() {
        // Passing false means receivers hear only KICKOUT, not LOGOUT as well.
        logout(false);
        broadcast(ACTION_KICKOUT);
    }

    boolean isLogin() {
        AuthInfo info = mAuthInfo;
        // A saved openId without an access token does not count as logged in.
        return info != null && info.accessToken != null;
    }

    AuthInfo latestAuthInfo() {
        return mAuthInfo;
    }

    /**
     * Authenticates the connection with the kept token of this openId.
     */
    void autoLogin(long openId) {
        AuthInfo info = mAuthInfo;
        // Nothing happens, and nothing is reported, when no token is kept or it belongs to another
        // openId.
        if (info != null && info.openId == openId && info.accessToken != null) {
            subscribe(info.accessToken);
        }
    }

    String getDeviceId() {
        String extended = AuthService.getInstance().mExtendDeviceId;
        // An extended device id set on AuthService takes precedence over the platform's.
        return extended != null ? extended : DeviceUtils.getDeviceId();
    }

    String getAccessToken() {
        AuthInfo info = mAuthInfo;
        return info == null ? null : info.accessToken;
    }

    void setNickname(String nickname) {
        AuthInfo info = mAuthInfo;
        // The shared AuthInfo is changed in place and saved again. Signed out, the call does
        // nothing.
        if (info != null) {
            info.nickname = nickname;
            save(info);
        }
    }

    /**
     * Authenticates the long connection; a token the server refuses is refreshed.
     */
    void subscribe(String token) {
        LWP.authenticate(token, new Reply<Response>() {
            @Override
            public void on(Response response) {
                // The refresh is given a null callback, which CallbackUtils skips. On success
                // LoginHandler calls subscribe again with the new token.
                if (response.status() == Constants.Status.UNAUTHORIZED) {
                    refreshToken(null);
                }
            }
        });
    }

    private OAuthIService service() {
        return RpcClientFactory.get(OAuthIService.class);
    }

    private LoginModel loginModel(LoginParam param, boolean register) {
        LoginModel model = new LoginModel();
        model.org = param.org;
        model.domain = param.domain;
        model.appKey = WKManager.getAppKey(mContext);
        DeviceInfo deviceInfo = AuthService.getInstance().getDeviceInfo();
        // Without device info, appSecret is sent as null.
        model.appSecret = deviceInfo == null ? null : deviceInfo.getAppSecret();
        model.openId = param.openId;
        model.openSecret = param.openSecret;
        model.deviceId = getDeviceId();
        model.withRegister = register;
        return model;
    }

    private SmsRequestModel smsModel(SmsParam param) {
        SmsRequestModel model = new SmsRequestModel();
        model.org = param.org;
        model.domain = param.domain;
        model.appKey = WKManager.getAppKey(mContext);
        DeviceInfo deviceInfo = AuthService.getInstance().getDeviceInfo();
        model.appSecret = deviceInfo == null ? null : deviceInfo.getAppSecret();
        model.mobile = param.mobile;
        model.code = param.code;
        model.deviceId = getDeviceId();
        return model;
    }

    private void broadcast(String action) {
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(action));
    }

    /**
     * Server errors keep their code and reason. Otherwise the unknown code is used, with
     * e.toString() as the reason, or the unknown description when e is null too.
     */
    static void onError(Callback<?> callback, ErrorMessage error, Throwable e) {
        if (error != null) {
            CallbackUtils.onException(callback, error.code, error.reason);
        } else {
            CallbackUtils.onException(callback, WKConstants.ErrorCode.ERR_CODE_UNKNOWN,
                    e == null ? WKConstants.ErrorCode.ERR_DESC_UNKNOWN : e.toString());
        }
    }

    private AuthInfo load() {
        SharedPreferences prefs = PrefsTools.getInstance().getDefaultPreferences();
        // Returns null with no preferences or no saved openId. Missing fields read as 0 or null.
        if (prefs == null || !prefs.contains(KEY_OPENID)) {
            return null;
        }
        AuthInfo info = new AuthInfo();
        info.openId = prefs.getLong(KEY_OPENID, 0);
        info.domain = prefs.getString(KEY_DOMAIN, null);
        info.accessToken = prefs.getString(KEY_ACCESS, null);
        info.refreshToken = prefs.getString(KEY_REFRESH, null);
        info.expiresIn = prefs.getLong(KEY_EXPIRES, 0);
        info.nickname = prefs.getString(KEY_NICK, null);
        return info;
    }

    private void save(AuthInfo info) {
        SharedPreferences prefs = PrefsTools.getInstance().getDefaultPreferences();
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        // Null clears all six keys together, so the next load returns null.
        if (info == null) {
            editor.remove(KEY_OPENID).remove(KEY_DOMAIN).remove(KEY_ACCESS).remove(KEY_REFRESH)
                    .remove(KEY_EXPIRES).remove(KEY_NICK);
        } else {
            editor.putLong(KEY_OPENID, info.openId).putString(KEY_DOMAIN, info.domain)
                    .putString(KEY_ACCESS, info.accessToken).putString(KEY_REFRESH, info.refreshToken)
                    .putLong(KEY_EXPIRES, info.expiresIn).putString(KEY_NICK, info.nickname);
        }
        PrefsTools.getInstance().apply(editor);
    }

    /**
     * Keeps the tokens of an OAuth answer. A new login is announced to the IM modules; a refresh
     * only changes the tokens.
     */
    private final class LoginHandler extends AbstractRpcHandler<OAuthModel> {
        private final long mOpenId;
        private final String mDomain;
        private final Callback<AuthInfo> mCallback;
        private final boolean mNewLogin;

        LoginHandler(long openId, String domain, Callback<AuthInfo> callback) {
            this(openId, domain, callback, true);
        }

        LoginHandler(long openId, String domain, Callback<AuthInfo> callback, boolean newLogin) {
            mOpenId = openId;
            mDomain = domain;
            mCallback = callback;
            mNewLogin = newLogin;
        }

        @Override
        public void onSuccess(OAuthModel model) {
            // An answer without an access token fails as unauthorized and leaves the current
            // account untouched.
            if (model == null || model.accessToken == null) {
                CallbackUtils.onException(mCallback, WKConstants.ErrorCode.ERR_CODE_UNAUTHORIZED,
                        WKConstants.ErrorCode.ERR_DESC_UNAUTHORIZED);
                return;
            }
            AuthInfo info = new AuthInfo();
            // The server's openId wins over the one from the request. For example, a token login
            // sent with 0 still gets the real openId if the answer carries it. A missing expiry
            // becomes 0.
            info.openId = model.openId != null ? model.openId : mOpenId;
            info.domain = mDomain;
            info.accessToken = model.accessToken;
            info.refreshToken = model.refreshToken;
            info.expiresIn = model.expertIn == null ? 0 : model.expertIn;
            AuthInfo old = mAuthInfo;
            // The nickname is kept only for the same account, as on a refresh. Logging in as
            // another openId drops it.
            info.nickname = old != null && old.openId == info.openId ? old.nickname : null;
            // The account is stored and saved before the broadcast, the connection auth and the
            // callback, so receivers and the callback already see isLogin true.
            mAuthInfo = info;
            save(info);
            if (mNewLogin) {
                broadcast(ACTION_LOGIN);
            }
            subscribe(info.accessToken);
            CallbackUtils.onSuccess(mCallback, info);
        }

        @Override
        public void caught(ErrorMessage error, Throwable e) {
            onError(mCallback, error, e);
        }
    }
}
