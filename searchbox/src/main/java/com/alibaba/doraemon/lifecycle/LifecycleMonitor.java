package com.alibaba.doraemon.lifecycle;

/**
 * The "LIFECYCLE" artifact: tells of the app's activities and of the app going to the foreground or
 * background.
 */
public interface LifecycleMonitor {

    void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacksCompat callbacks);

    void unregisterActivityLifecycleCallbacks(ActivityLifecycleCallbacksCompat callbacks);

    void registerAppStateListener(APPStateListener listener);
}
