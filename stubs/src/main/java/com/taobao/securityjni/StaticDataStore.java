/*
 * Stand-in for the security SDK's static store (com.taobao.securityjni.StaticDataStore), a native
 * library that reads the app keys from an encrypted image packed into the app. This app carries no
 * such image, so no key is found: getAppKey answers null and the caller falls back to its default.
 */
package com.taobao.securityjni;

import android.content.ContextWrapper;

import com.taobao.securityjni.tools.DataContext;

public class StaticDataStore {

    public StaticDataStore(ContextWrapper context) {
    }

    public String getAppKey(DataContext dataContext) {
        return null;
    }
}
