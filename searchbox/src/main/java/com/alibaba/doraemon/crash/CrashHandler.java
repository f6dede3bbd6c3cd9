package com.alibaba.doraemon.crash;

public interface CrashHandler {

    /**
     * Called on the crashing thread before the app goes down.
     */
    void onCaughtCrash(Thread thread, Throwable throwable);
}
