/*
 * Resolves the app key for an environment by asking the security library's static data store,
 * retrying environment 2 as environment 1, and falling back to the APPKEY_ONLINE constant when no
 * lookup yields a value.
 */
package com.taobao.login4android.security;

import android.content.ContextWrapper;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.app.init.Debuggable;
import com.taobao.login4android.log.LoginTLogAdapter;
import com.taobao.securityjni.StaticDataStore;
import com.taobao.securityjni.tools.DataContext;

public final class LoginGetAppKeyFromSecurity {
    public final static String APPKEY_ONLINE = "12278902";
    private final static String tag = "login.GetAppKeyFromSecurity";

    // 根据环境，返回不同的appkey
    public static String getAppKey(int env) {
        // A new data context and store are built on every call, so no key is kept between calls.
        DataContext dc = new DataContext(env, null);
        StaticDataStore dataStore = new StaticDataStore(
                (ContextWrapper) DataProviderFactory.getApplicationContext());
        String appkey = dataStore.getAppKey(dc);
        if (null == appkey) {
            // env 为 2 时取不到，再按 env 1 取一次
            if (env == 2) {
                dc = new DataContext(1, null);
                appkey = new StaticDataStore(
                        (ContextWrapper) DataProviderFactory.getApplicationContext()).getAppKey(dc);
            }
            // Reached when the first lookup failed and either env was not 2 or the env-1 retry
            // also returned null; e.g. env 3 with no stored key goes straight to the constant.
            if (null == appkey) {
                appkey = APPKEY_ONLINE;
                if (Debuggable.isDebug()) {
                    LoginTLogAdapter.i(tag, "can't get appkey from blackbox.");
                }
            }
        }
        return appkey;
    }
}
