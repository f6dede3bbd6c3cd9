package com.alipay.mobile.common.logging.api.monitor;

import android.util.Log;

/**
 * Monitor log of exceptions and crashes, written to the device log.
 */
public class MonitorLogger {

    public void exception(ExceptionID id, Throwable throwable) {
        Log.w(id.name(), throwable);
    }

    public void crash(Throwable throwable, String externalInfo) {
        Log.e("crash", String.valueOf(externalInfo), throwable);
    }
}
