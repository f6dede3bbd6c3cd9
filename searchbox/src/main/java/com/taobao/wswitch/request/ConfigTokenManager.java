/*
 * Holds the config token in memory. It is loaded lazily, as JSON, from ConfigTokenStore on first
 * read and written back through updateToken. getInstance uses double-checked locking on a volatile
 * field. The static isLoaded flag is set in a finally block even when parsing fails, so the store
 * is read at most once; after that only updateToken changes the token. isTokenExpired asks
 * SyncPeriodChecker whether the token's cacheTime has elapsed since its lastUpdateTime.
 */
package com.taobao.wswitch.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.taobao.wswitch.api.util.StringHelper;
import com.taobao.wswitch.config.ConfigContainer;
import com.taobao.wswitch.config2.ConfigTokenStore;
import com.taobao.wswitch.config2.SyncPeriodChecker;
import com.taobao.wswitch.model.ConfigToken;

import mtopsdk.common.util.TBSdkLog;

/**
 * @Description configToken管理类
 */
public class ConfigTokenManager {
    private volatile static ConfigTokenManager instance = null;

    /**
     * Static, so the flag is shared by the class rather than by the instance; it is safe only
     * because there is a single instance.
     */
    private volatile static boolean isLoaded = false;

    /**
     * Null until the store yields a parsable token or updateToken stores one.
     */
    private ConfigToken configToken = null;

    private ConfigTokenManager() {
        super();
    }

    public static ConfigTokenManager getInstance() {
        if (instance == null) {
            synchronized (ConfigTokenManager.class) {
                if (instance == null) {
                    instance = new ConfigTokenManager();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized with the isLoaded recheck, so concurrent first readers load only once. A blank
     * or unparsable stored value leaves the token null.
     */
    private synchronized void loadConfigToken() {
        if (isLoaded) {
            return;
        }
        try {
            String content = ConfigTokenStore.getToken(ConfigContainer.getInstance().context);
            if (!StringHelper.isBlank(content)) {
                configToken = JSON.parseObject(content, ConfigToken.class);
            }
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                TBSdkLog.i("wswitch.ConfigTokenManager", "[loadConfigToken] load local configToken from cache. mConfigToken=" + configToken);
            }
        } catch (Throwable t) {
            TBSdkLog.w("wswitch.ConfigTokenManager", "[loadConfigToken] Serialize configToken to object error,detail:", t);
        } finally {
            isLoaded = true;
        }

    }

    /**
     * 保存configToken到本地缓存
     */
    private synchronized void saveConfigToken(ConfigToken configToken) {
        Context ctx = ConfigContainer.getInstance().context;
        try {
            // Memory is updated before the write, so if the write throws the new token still
            // serves this process but is lost on restart.
            this.configToken = configToken;
            ConfigTokenStore.saveToken(ctx, JSON.toJSONString(configToken));
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                TBSdkLog.i("wswitch.ConfigTokenManager", "[saveConfigToken]save configToken to cache. mConfigToken=" + configToken);
            }
        } catch (Exception ex) {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)) {
                TBSdkLog.w("wswitch.ConfigTokenManager", "[saveConfigToken]write configToken  fail!token:" + configToken + ",detail:", ex);
            }
        }
    }

    public boolean isTokenExpired(ConfigToken configToken) {
        // A missing token counts as expired.
        if (null == configToken) {
            return true;
        }
        return SyncPeriodChecker.isElapsed(configToken.lastUpdateTime, System.currentTimeMillis(), configToken.cacheTime);
    }

    /**
     * 更新configToken
     */
    public void updateToken(ConfigToken configToken) {
        // Null is ignored, so a failed registration in TokenRequestListener keeps whatever token
        // was held before.
        if (configToken != null) {
            this.saveConfigToken(configToken);
        }
    }

    /**
     * 返回获取到的ConfigToken
     */
    public String getTokenValue() {
        // This fast path reads the field without a lock; the lock is taken only for the first
        // load.
        if (this.configToken != null) {
            return this.configToken.token;
        }
        if (!isLoaded) {
            loadConfigToken();
        }
        return this.configToken == null ? null : this.configToken.token;
    }

    public ConfigToken getConfigToken() {
        if (!isLoaded) {
            loadConfigToken();
        }
        return this.configToken;
    }

}
