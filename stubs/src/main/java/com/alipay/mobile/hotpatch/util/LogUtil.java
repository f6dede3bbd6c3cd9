/*
 * Stand-in for the mobile framework's hot patch log (com.alipay.mobile.hotpatch.util), which no
 * registry serves: it writes to the device log instead of the framework's upload log.
 */
package com.alipay.mobile.hotpatch.util;

import android.util.Log;

public class LogUtil {

    public static void logException(String tag, Throwable e) {
        Log.w(tag, e);
    }

    public static void logLoadPatch(boolean success, int errorCode, String info, Throwable e) {
        Log.i("hotpatch", "load patch " + (success ? "succeeded" : "failed: " + errorCode + " " + info), e);
    }
}
