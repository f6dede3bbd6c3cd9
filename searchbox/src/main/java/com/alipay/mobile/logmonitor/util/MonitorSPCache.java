/*
 * Lazily created singleton over the monitor_sp_cache preferences, opened with MODE_MULTI_PROCESS
 * so that writes from other processes are picked up. Only the first Context ever passed is used.
 * putLong writes with commit, which blocks until the value is stored.
 */
package com.alipay.mobile.logmonitor.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The monitor's settings, shared by the app's processes.
 */
public class MonitorSPCache {
    private static MonitorSPCache instance;
    private final SharedPreferences sp;

    private MonitorSPCache(Context context) {
        sp = context.getSharedPreferences("monitor_sp_cache", Context.MODE_MULTI_PROCESS);
    }

    public static synchronized MonitorSPCache getInstance(Context context) {
        if (instance == null) {
            instance = new MonitorSPCache(context);
        }
        return instance;
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).commit();
    }
}
