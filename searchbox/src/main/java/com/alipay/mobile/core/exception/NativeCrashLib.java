/*
 * Loads the native crash library once, when this class is first initialized, e.g. by new
 * NativeCrashLib(); a load failure is logged, not thrown.
 */
package com.alipay.mobile.core.exception;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class NativeCrashLib {
    static {
        try {
            System.loadLibrary("native-crash-1.0.2");
            LoggerFactory.getTraceLogger().info(AlipayNativeCrash.TAG, "load NativeCrashLib finish");
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(AlipayNativeCrash.TAG, "load NativeCrashLib fail");
        }
    }
}
