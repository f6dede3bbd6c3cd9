/*
 * Serves cloud settings to the app: writes are checked, sent to the server by RPC on a background
 * task and then copied into the local settings cache, while reads are answered from that cache. A
 * write goes from updateString or updateWKSetting into updateSetting, which starts a ThreadTask on
 * the WKManager executor. That task builds a model from the latest auth info, calls the RPC
 * client, and in onAfterRpc refreshes the cache when the cache reports the response is newer.
 * Reads go through getSetting or getSettings, which run on the same executor and call back with
 * cache contents. Listener registration is passed on to CloudSettingEventPoster.
 */
package com.alibaba.wukong.settings;

import android.text.TextUtils;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.auth.AuthInfo;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.auth.CloudSettingCache;
import com.alibaba.wukong.auth.CloudSettingRpcClient;
import com.alibaba.wukong.auth.CloudSettingResponse;
import com.alibaba.wukong.base.ThreadTask;
import com.alibaba.wukong.idl.setting.models.CloudSettingModel;

import java.util.List;

public class CloudSettingServiceImpl implements CloudSettingService {

    public static final String CLOUD_MODULE_LOCALE = "wk_locale";
    public static final String CLOUD_KEY_LOCALE = "lang";

    public static final String CLOUD_MODULE_XPN = "wk_xpn";
    public static final String CLOUD_KEY_XPN = "switch";

    public static final String CLOUD_MODULE_LWP = "wk_lwp";
    public static final String CLOUD_KEY_LWP_HEARTBEAT = "heartbeat";

    /**
     * The single instance is created by class initialization of InstanceHandler on the first call,
     * with no explicit locking.
     */
    public static CloudSettingServiceImpl getInstance() {
        return InstanceHandler.sInstance;
    }

    @Override
    public void updateString(final String module, final String key, final String value,
                             final CloudSetting.EffectScopeType effectScope,
                             Callback<CloudSetting> callback) {
        // The lowercase prefix test rejects any module starting with "wk_" in any case, e.g.
        // "WK_Locale" becomes "wk_locale" and fails, which keeps the modules written by
        // updateWKSetting out of reach of this method.
        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(key) || TextUtils.isEmpty(value) ||
                effectScope == null || module.toLowerCase().startsWith("wk_")) {
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR");
            return;
        }

        updateSetting(module, key, value, effectScope, callback);
    }

    private void updateSetting(final String module, final String key, final String value,
                               final CloudSetting.EffectScopeType effectScope, Callback<CloudSetting> callback) {
        new ThreadTask<Void, CloudSettingResponse>(callback, true, WKManager.getExecutor()) {
            @Override
            public void onExecuteRpc(Void param, Callback<CloudSettingResponse> callback) {
                // createModel reads the auth info when the task runs, not when updateString was
                // called.
                CloudSettingModel model = createModel(module, key, value, effectScope);
                CloudSettingRpcClient.getInstance().updateSetting(model, callback);
            }

            @Override
            public RPCResult onAfterRpc(RPCResult rpcResult) {
                // Only a successful, non-null response can touch the cache; a failed result is
                // returned unchanged.
                if (rpcResult.mIsSuccess && rpcResult.mRpcResult != null) {
                    //更新本地缓存
                    if (CloudSettingCache.getInstance().needUpdate(rpcResult.mRpcResult)) {
                        CloudSettingCache.getInstance().update(rpcResult.mRpcResult.toModel());
                    }
                }

                return rpcResult;
            }
        }.start();
    }

    @Override
    public void getString(String module, String key, Callback<String> callback) {
        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(key)) {
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR");
            return;
        }
        getSetting(module, key, callback);
    }

    @Override
    public void getSettings(final String[] modules, final String[] keys, Callback<List<CloudSetting>> callback) {
        // The arrays are treated as parallel, so two modules with one key are rejected, while two
        // empty arrays pass the check.
        if (modules == null || keys ==  null || modules.length != keys.length) {
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR");
            return;
        }

        new ThreadTask<Void, List<CloudSetting>>(callback, false, WKManager.getExecutor()) {
            @Override
            public void onExecuteRpc(Void param, Callback<List<CloudSetting>> callback) {
                // Answers from the local cache only; no RPC is made for reads.
                callback.onSuccess(CloudSettingCache.getInstance().getSettings(modules, keys));
            }
        }.start();
    }

    private void getSetting(final String module, final String key, Callback<String> callback) {
        new ThreadTask<Void, String>(callback, false, WKManager.getExecutor()) {
            @Override
            public void onExecuteRpc(Void param, Callback<String> callback) {
                CloudSetting cloudSetting = CloudSettingCache.getInstance().getSetting(module, key);
                if(cloudSetting != null) {
                    callback.onSuccess(cloudSetting.getValue());
                } else {
                    // A setting missing from the cache is reported as a success with a null value,
                    // not as an exception, so callers must handle null.
                    callback.onSuccess(null);
                }
            }
        }.start();
    }

    @Override
    public void updateWKSetting(CloudSettingService.WKSettingType type, String value, Callback<Void> callback) {
        // A null type makes the switch throw NullPointerException before any callback is invoked.
        switch (type) {
            case LOCALE:
                // The locale setting is written with SERVER scope, unlike XPN below, which uses
                // ALL.
                updateSetting(CLOUD_MODULE_LOCALE, CLOUD_KEY_LOCALE, value, CloudSetting.EffectScopeType.SERVER,
                        wrapCallback(callback));
                break;

            case XPN:
                // The value is normalised: exactly "0" stays "0", and anything else, e.g. "false"
                // or null, becomes "1".
                updateSetting(CLOUD_MODULE_XPN, CLOUD_KEY_XPN, "0".equals(value) ? "0" : "1",
                        CloudSetting.EffectScopeType.ALL, wrapCallback(callback));
                break;

            // Any setting type other than LOCALE and XPN is reported to the callback as a
            // parameter error.
            default:
                CallbackUtils.onException(callback, "101002", "PARAMETER_ERR");
                break;
        }
    }

    @Override
    public void getWKSetting(CloudSettingService.WKSettingType type, Callback<String> callback) {
        switch (type) {
            case LOCALE:
                getSetting(CLOUD_MODULE_LOCALE, CLOUD_KEY_LOCALE, callback);
                break;

            case XPN:
                getSetting(CLOUD_MODULE_XPN, CLOUD_KEY_XPN, callback);
                break;

            default:
                CallbackUtils.onException(callback, "101002", "PARAMETER_ERR");
                break;
        }
    }

    /**
     * Adapts the caller's Callback<Void> to the Callback<CloudSetting> that updateSetting expects;
     * a null callback stays null.
     */
    private Callback<CloudSetting> wrapCallback(Callback<Void> callback) {
        return callback == null ? null : new WrappedCallback(this, callback);
    }

    @Override
    public void addCloudSettingListener(CloudSettingListener listener) {
        CloudSettingEventPoster.getInstance().registerListener(listener);
    }

    @Override
    public void removeCloudSettingListener(CloudSettingListener listener) {
        CloudSettingEventPoster.getInstance().unregisterListener(listener);
    }

    /**
     * Returns null when no auth info is available yet. A null effectScope is stored as UNKNOWN's
     * value instead of failing.
     */
    final CloudSettingModel createModel(String module, String key, String value,
                                        CloudSetting.EffectScopeType effectScope) {
        AuthInfo authInfo = AuthService.getInstance().latestAuthInfo();
        if (authInfo == null) {
            return null;
        }

        CloudSettingModel model = new CloudSettingModel();
        model.domainId = authInfo.getDomain();
        model.openId = authInfo.getOpenId();
        model.moduleName = module;
        model.key = key;
        model.settingValue = value;
        model.effectScope = effectScope == null ?
                CloudSetting.EffectScopeType.UNKNOWN.toValue() : effectScope.toValue();
        return model;
    }

    /**
     * Holder class whose static field gives the lazy singleton used by getInstance.
     */
    static class InstanceHandler {
        static final CloudSettingServiceImpl sInstance = new CloudSettingServiceImpl();
    }
}
