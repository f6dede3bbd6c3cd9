/*
 * Holds the app's push and command listeners in two static copy-on-write lists. PushReceiver reads
 * them when a push arrives.
 */
package com.alibaba.wukong.auth;

import com.alibaba.wukong.push.CommandListener;
import com.alibaba.wukong.push.WKPushListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PushListenerRegistry {
    /**
     * Copy-on-write, so a dispatch loop walks a snapshot, and adding or removing during it does
     * not affect that loop.
     */
    private static final List<WKPushListener> sPushListeners = new CopyOnWriteArrayList<WKPushListener>();
    private static final List<CommandListener> sCommandListeners = new CopyOnWriteArrayList<CommandListener>();

    private PushListenerRegistry() {
    }

    public static void addListener(WKPushListener listener) {
        // A null is ignored; adding the same listener twice registers it twice, and it is then
        // called twice.
        if (listener != null) {
            sPushListeners.add(listener);
        }
    }

    public static void removeListener(WKPushListener listener) {
        // Removes one registration of the listener, and nothing if it was never added.
        sPushListeners.remove(listener);
    }

    public static void addListener(CommandListener listener) {
        if (listener != null) {
            sCommandListeners.add(listener);
        }
    }

    public static void removeListener(CommandListener listener) {
        sCommandListeners.remove(listener);
    }

    static List<WKPushListener> pushListeners() {
        // Returns the live list itself, not a copy.
        return sPushListeners;
    }

    static List<CommandListener> commandListeners() {
        return sCommandListeners;
    }
}
