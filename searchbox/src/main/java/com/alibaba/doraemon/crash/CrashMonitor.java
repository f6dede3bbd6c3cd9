package com.alibaba.doraemon.crash;

/**
 * The "CRASHMONITOR" artifact: tells its handlers of uncaught exceptions.
 */
public interface CrashMonitor {

    void registerCrashHandler(CrashHandler handler);
}
