package com.alibaba.doraemon.utils;

import android.os.Handler;
import android.os.Looper;

public class CallbackUtils {
    private static final Handler sUiHandler = new Handler(Looper.getMainLooper());

    /**
     * Always posted, also from the main thread, so the runnable sees the state after the caller
     * returns.
     */
    public static void runOnUiThread(Runnable runnable) {
        sUiHandler.post(runnable);
    }
}
