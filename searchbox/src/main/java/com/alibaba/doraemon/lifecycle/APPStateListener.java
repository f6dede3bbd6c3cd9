/*
 * Receives the whole app's foreground and background transitions from LifecycleMonitor.
 */
package com.alibaba.doraemon.lifecycle;

public interface APPStateListener {

    void onEnterForeground();

    void onEnterBackground();
}
