package com.alibaba.wukong;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands results to callbacks on the main thread; a null callback is skipped.
 */
public final class CallbackUtils {
    private static volatile Handler sHandler;

    private CallbackUtils() {
    }

    public static <T> void onSuccess(final Callback<T> callback, final T result) {
        if (callback != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(result);
                }
            });
        }
    }

    public static void onException(final Callback<?> callback, final String code, final String reason) {
        if (callback != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onException(code, reason);
                }
            });
        }
    }

    /**
     * Runs at once when called on the main thread, else posts it there.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        sHandler.post(runnable);
    }
}
