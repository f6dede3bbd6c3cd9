/*
 * Holds a process-wide choice of app id. `setAppId` stores an `AppIdIndex` in a static field, and
 * `currentAppId` turns it into the id string through a map keyed by the enum constant's ordinal.
 */
package com.ali.user.mobile.appid;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class AppIdDef {
    public static final String APPID_ALIPAY_MOBILEAPP = "ALIPAY_MOBILEAPP";
    public static final String APPID_ALIPAY_MOBILECASHIER = "ALIPAY_MOBILECASHIER";
    public static final String APPID_TAOBAO = "TAOBAO";
    public static final String APPID_SELROVEL = "SELROVEL";
    /**
     * Shared by every caller in the process. It starts at `TAOBAO_INDEX`, so `currentAppId`
     * returns "TAOBAO" until `setAppId` is first called.
     */
    private static AppIdIndex DEFAULT_INDEX = AppIdIndex.TAOBAO_INDEX; // Default to Taobao appid

    /**
     * Mapping between index and appId
     */
    private static final Map<Integer, String> appIdMap;
    static {
        // Keys are computed from `ordinal()` at class load, so the map follows the enum order. Any
        // constant not put here would make `currentAppId` return null.
        appIdMap = new HashMap<Integer, String>();
        appIdMap.put(AppIdIndex.ALIPAY_MOBILEAPP_INDEX.ordinal(), APPID_ALIPAY_MOBILEAPP);
        appIdMap.put(AppIdIndex.ALIPAY_MOBILECASHIER_INDEX.ordinal(), APPID_ALIPAY_MOBILECASHIER);
        appIdMap.put(AppIdIndex.TAOBAO_INDEX.ordinal(), APPID_TAOBAO);
        appIdMap.put(AppIdIndex.SELROVEL_INDEX.ordinal(), APPID_SELROVEL);
    }

    /**
     * Set appId index
     * @param index
     */
    public static void setAppId(AppIdIndex index) {
        // Passing null makes the next `currentAppId` throw a NullPointerException at `ordinal()`.
        DEFAULT_INDEX = index;
    }

    /**
     * Get current appId
     * @return current appId
     */
    public static String currentAppId() {
        return appIdMap.get(DEFAULT_INDEX.ordinal());
    }

    public static enum AppIdIndex {
        ALIPAY_MOBILEAPP_INDEX,
        ALIPAY_MOBILECASHIER_INDEX,
        TAOBAO_INDEX,
        SELROVEL_INDEX
    }
}
