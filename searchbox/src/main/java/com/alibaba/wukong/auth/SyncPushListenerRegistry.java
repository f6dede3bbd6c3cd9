/*
 * Process-wide list of listeners that are told the new sync seq after each package is applied.
 * Null listeners are dropped.
 */
package com.alibaba.wukong.auth;

import com.alibaba.wukong.push.WKSyncPushListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SyncPushListenerRegistry {
    private static final List<WKSyncPushListener> sListeners = new CopyOnWriteArrayList<WKSyncPushListener>();

    private SyncPushListenerRegistry() {
    }

    public static void addListener(WKSyncPushListener listener) {
        if (listener != null) {
            sListeners.add(listener);
        }
    }

    public static void removeListener(WKSyncPushListener listener) {
        sListeners.remove(listener);
    }

    /**
     * Returns the live list, not a copy; copy-on-write keeps iteration valid during adds and
     * removes. A listener added twice is notified twice.
     */
    static List<WKSyncPushListener> listeners() {
        return sListeners;
    }
}
