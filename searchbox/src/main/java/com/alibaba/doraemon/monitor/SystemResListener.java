package com.alibaba.doraemon.monitor;

/**
 * Hears of calls to watched system services; type 1 is sensors, 2 alarms, 3 wake locks.
 */
public interface SystemResListener {

    void onSystemResCalled(int type, String method, StackTraceElement caller, Object[] args);
}
