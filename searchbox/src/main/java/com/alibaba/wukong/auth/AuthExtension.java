/*
 * Supplies the protocol layer's Extension with this SDK's identity and auth data: query
 * parameters, cached and auth headers, URIs that need no auth, and token callbacks. Each value is
 * read from AuthService, WKManager, CloudSettingCache or SyncService when the protocol layer asks
 * for it, so it reflects the current login. Token events go back to AuthService: a required token
 * triggers a subscribe and an invalid one triggers a refresh. The heartbeat mode comes from a
 * cloud setting when one exists, and each heartbeat refreshes cloud settings and sync info.
 */
package com.alibaba.wukong.auth;

import android.content.Context;
import android.util.Log;

import com.alibaba.wukong.WKConstants;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.settings.CloudSetting;
import com.alibaba.wukong.sync.SyncService;
import com.alibaba.wukong.utils.AndroidTools;
import com.alibaba.wukong.utils.Utils;
import com.selrovel.protocol.Config;
import com.selrovel.protocol.android.DeviceListener;
import com.selrovel.protocol.android.Extension;
import com.selrovel.protocol.android.TokenListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthExtension extends Extension {

    protected Context mContext;

    private String mVersion;
    /**
     * Read once at construction from the manifest metadata key "wk.traceToken"; it stays null if
     * the lookup throws.
     */
    private String traceToken;

    public AuthExtension(Context context) {
        super(context);
        this.mContext = context;
        initData();
    }

    private void initData() {
        try {
            // A failure is only printed, so construction still succeeds and cacheHeaders receives
            // a null trace token.
            traceToken = AndroidTools.getMetaData(mContext, "wk.traceToken");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected String getAppKey() {
        return WKManager.getAppKey(mContext);
    }

    protected String getTraceToken() {
        return traceToken;
    }

    /**
     * Synchronized lazy cache, so the version is fetched once and then reused; a null result is
     * fetched again on the next call.
     */
    private synchronized String getVersion() {
        if (mVersion == null) {
            mVersion = InnerWKManager.getWKVer();
        }
        return mVersion;
    }

    @Override
    final public Map<String, String> vipParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ver", getVersion());
        String ENV = "env";

        params.put("appkey", getAppKey());

        // add env for non-online environments
        WKConstants.Environment env = WKManager.getEnvironment();
        if (WKConstants.Environment.ONLINE != env) {
            params.put(ENV, env.getValue());
        }

        // Side effect: sets the global Config._UID to "openId@domain", so openId 12345 with domain
        // "d" gives "12345@d". With no auth info or an openId of 0 it is left unchanged, and the
        // UID is never added to params.
        AuthInfo info = AuthService.getInstance().latestAuthInfo();
        long openId = info == null ? 0 : info.getOpenId();
        if (0 != openId) {
            Config._UID = openId + "@" + info.getDomain();
        }
        return params;
    }

    @Override
    final public String vhost() {
        return "WK";
    }

    @Override
    final public Map<String, String> cacheHeaders() {
        Map<String, String> result = new HashMap<String, String>();
        result.put("token", AuthService.getInstance().getAccessToken());
        result.put("ua", WKManager.getUserAgent(mContext));
        result.put("did", AuthService.getInstance().getDeviceId());
        result.put("app-key", getAppKey());
        result.put("trace", Utils.utf8Encode(getTraceToken()));
        result.put("wv", getVersion());
        // Concatenating with "" turns the setting version into the String that the header map
        // needs.
        result.put("set-ver", CloudSettingCache.getInstance().getSettingVersion() + "");
        return result;
    }

    @Override
    final public Map<String, String> authHeaders() {
        Map<String, String> result = new HashMap<String, String>();

        SyncInfo syncInfo = SyncService.getInstance().getSyncInfo();
        if (syncInfo != null) {
            // Builds "seq,time;pts;highPts", so seq 5, time 100, pts 7 and highPts 9 give
            // "5,100;7;9"; without sync info the header is left out.
            String sync = syncInfo.seq + "," + syncInfo.time + ";" + syncInfo.pts + ";" + syncInfo.highPts;
            TraceUtils.infoOnce("[TAG] Auth header", "[Auth] syncInfo " + sync, "auth");
            Log.v("WKAuthLog", "syncInfo " + sync);
            result.put("sync", sync);
        }
        return result;
    }

    @Override
    final public List<String> noAuthUris() {
        // Login and token-refresh calls are sent without auth headers, because no valid token may
        // exist yet.
        return Arrays.asList("/r/OAuthI/refreshToken",
                "/r/OAuthI/login", "/r/OAuthI/sendLoginSms", "/r/OAuthI/alogin");
    }

    @Override
    final public void tokenRequired() {
        String auth = AuthService.getInstance().getAccessToken();
        // Subscribes only when a token is held, because there is nothing to subscribe with before
        // login.
        if (auth != null) {
            AuthService.getInstance().subscribe(auth);
        }
    }

    @Override
    final public void tokenInvalid() {
        String auth = AuthService.getInstance().getAccessToken();
        // Refreshes only when a token is currently held.
        if (auth != null) {
            AuthService.getInstance().refreshToken();
        }
    }

    @Override
    final public void tokenAuthResult(TokenListener.AuthResult result) {
    }

    @Override
    final public String authUri() {
        return "/reg";
    }

    /**
     * Reads the secret from the DeviceInfo stored through the deprecated
     * AuthService.setDeviceInfo, and returns null when none has been set.
     */
    final public String appSecret() {
        final DeviceInfo deviceInfo = AuthService.getInstance().getDeviceInfo();
        return deviceInfo == null ? null : deviceInfo.getAppSecret();
    }

    @Override
    final public void deviceAuthResult(DeviceListener.DeviceAuthResult result) {
    }

    @Override
    public int heartbeatMode() {
        // A non-null value of the "wk_lwp"/"heartbeat" setting is converted with Utils.toInt and
        // overrides the default; otherwise the superclass mode is used.
        CloudSetting setting = CloudSettingCache.getInstance().getSetting("wk_lwp", "heartbeat");
        if (setting != null && setting.getValue() != null) {
            return Utils.toInt(setting.getValue());
        }
        return super.heartbeatMode();
    }

    @Override
    public void onHeartBeat() {
        AuthTasks.getInstance().refreshCloudSettings();
        AuthTasks.getInstance().refreshSyncInfo();
    }
}
