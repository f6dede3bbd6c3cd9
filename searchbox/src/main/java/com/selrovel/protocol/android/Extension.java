/*
 * Base class an app extends to supply connection settings: server addresses, auth URI and headers,
 * vhost, heartbeat mode, public keys, and the RPC and push URIs that need no ack. Every method has
 * a default, so a subclass overrides only what it needs. Defaults draw on Config, system
 * properties and, when built with a Context, the app's manifest meta-data. LwpManager can create a
 * subclass by name through its Context constructor and reads vhost() and heartbeatMode() during
 * init.
 */
package com.selrovel.protocol.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.selrovel.protocol.Config;
import com.selrovel.protocol.http.DNS;
import com.selrovel.protocol.util.CodecUtils;
import com.selrovel.protocol.util.DeviceUtils;
import com.selrovel.protocol.util.StringUtils;

import java.net.URI;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SDK扩展类
 */
public abstract class Extension implements DeviceListener, HeartBeatListener, TokenListener {

    /**
     * 获取vip server URI 该URI需要时full URI
     *
     * @return full URI
     */
    public URI vipServerUri() {
        // Extra parameters are appended as-is as key=value& pairs. Any key equal to uid, in any
        // letter case, is dropped, since uid is always set from DeviceUtils.
        StringBuilder params = new StringBuilder();
        if (vipParams() != null && !vipParams().isEmpty()) {
            for (Map.Entry<String, String> entry : vipParams().entrySet()) {
                if (!"uid".equalsIgnoreCase(entry.getKey())) {
                    params.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
                }
            }
        }
        String uid = DeviceUtils.getUid();
        if (StringUtils.isNotEmpty(uid)) {
            try {
                // The uid is URL-encoded when present, and the raw value is kept if encoding
                // throws. Example: uid "a b", vhost "v" and vipParams {k=1} give
                // ...&vhost=v&dver=1&os=android&uid=a+b&k=1&.
                uid = URLEncoder.encode(uid, "UTF-8");
            } catch (Exception ignored) {
            }
        }
        String vipServerURI = String.format("http://vipserver.example/alfa?sdkver=%s&vhost=%s&dver=1&os=android&uid=%s&%s",
                Config.sdkVersion, vhost() == null ? "" : vhost(), uid, params.toString());
        return URI.create(vipServerURI);
    }

    /**
     * vip server uri 参数，uid会被忽略
     *
     * @return 参数
     */
    public Map<String, String> vipParams() {
        return Collections.emptyMap();
    }

    /**
     * 固定长连接地址
     *
     * @return 固定地址
     */
    public URI fixedServerURI() {
        // The setting "lwp.server" (a system property, else the manifest meta-data) names the
        // access node, e.g. tcp://127.0.0.1:40000.
        String server = System.getProperty("lwp.server");
        // The system property takes precedence; meta-data is read only when a Context was given.
        if (server == null && context != null) {
            server = getMetaData("lwp.server");
        }
        // URI.create throws IllegalArgumentException for a malformed setting; null means there is
        // no fixed address.
        return server == null ? null : URI.create(server);
    }

    /**
     * 默认地址
     *
     * @return 默认地址
     */
    public URI defaultServerURI() {
        return null;
    }

    @Override
    public String authUri() {
        return "/reg";
    }

    public List<String> noAuthUris() {
        return Collections.emptyList();
    }

    public Map<String, String> authHeaders() {
        return Collections.emptyMap();
    }

    public String vhost() {
        // Null without a Context, and also when the manifest has no "lwp.vhost".
        return context == null ? null : getMetaData("lwp.vhost");
    }

    @Override
    public String token() {
        return null;
    }
    @Override
    public boolean deviceIsOpen() {
        return false;
    }

    @Override
    public void deviceTokenRequired() {

    }

    @Override
    public void deviceTokenInvalid() {

    }

    @Override
    public void deviceAuthResult(DeviceAuthResult authResult) {
    }

    /**
     * 心跳策略 0 默认 1 智能
     *
     * @return 心跳策略
     */
    @Override
    public int heartbeatMode() {
        // Reads the global default, so changing Config.heartbeatMode changes what every
        // non-overriding subclass reports.
        return Config.heartbeatMode;
    }

    @Override
    public void onHeartBeat() {

    }

    /**
     * 公钥集合
     * @return 公钥集合
     */
    public Map<String, byte[]> pubkeys(){
        // Returns the CodecUtils.pubkeys map itself, so changes made through it reach every user
        // of that map.
        return CodecUtils.pubkeys;
    }

    public Map<String,String> cacheHeaders(){
        return null;
    }

    public  DNS getDNSForHttp(){return null;}


    /**
     * Set only by the Context constructor. getMetaData dereferences it, so its callers check it
     * for null first.
     */
    private Context context;

    /**
     * Named values of the heartbeatMode() result.
     */
    public final int SMART_HEARTBEAT = 1;
    public final int DEFAULT_HEARTBEAT = 0;

    /**
     * Leaves context null, so vhost() returns null.
     */
    public Extension() {
    }

    public Extension(Context context) {
        this.context = context;
    }

    private String getMetaData(String key) {
        String value = null;
        PackageManager pm;
        try {
            pm = context.getPackageManager();
            ApplicationInfo ai;
            ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle aBundle = ai.metaData;
            // metaData is null when the manifest declares no meta-data
            value = aBundle != null ? aBundle.getString(key) : null;
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return value;
    }


    /**
     * 配置no ack的RPC接口
     */
    public Map<String, Integer> noAckRpcUri() {
        // Builds a new map on each call, so callers may modify it; "/r/Typing/send" maps to 1.
        Map<String, Integer> ret = new HashMap<String, Integer>();
        ret.put("/r/Typing/send", 1);
        return ret;
    }

    /**
     * Keyed the other way round from noAckRpcUri: 2 maps to "/s/typing".
     */
    public Map<Integer, String> noAckPushUri() {
        Map<Integer, String> ret = new HashMap<Integer, String>();
        ret.put(2, "/s/typing");
        return ret;
    }

}
