package com.uc.webview.export.utility;

import android.os.Handler;
import android.os.HandlerThread;

// Posts the runnable to this thread's own looper once it is prepared.
final class LooperRunnableThread extends HandlerThread {
    final Runnable runnable;

    LooperRunnableThread(String s, Runnable ble) {
        super(s);
        runnable = ble;
    }

    @Override
    protected final void onLooperPrepared() {
        // onLooperPrepared runs on this thread before looping starts, so getLooper() is ready and
        // the runnable executes here.
        new Handler(getLooper()).post(runnable);
    }
}
