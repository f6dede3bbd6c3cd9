/*
 * Keeps a process-wide list of blacklist listeners and forwards each change list to all of them on
 * the UI thread. Registration is synchronized on the class. onChanged posts one Runnable, which
 * hands the same list to every listener registered when it runs.
 */
package com.alibaba.wukong.im;

import com.alibaba.wukong.CallbackUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Handler for dispatching blacklist-related notification to UI thread.
 */
public class BlacklistNotifier {
    static final List<BlacklistListener> listeners = Collections.synchronizedList(
            new ArrayList<BlacklistListener>());
    
    public static synchronized void addListener(BlacklistListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }
    public static synchronized void removeListener(BlacklistListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }
    public static void onChanged(final List<Blacklist> blacklists) {
        if (blacklists == null) {
            return;
        }
        // Nothing is posted when no listener is registered.
        if (listeners.size() == 0) {
            return;
        }
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Iterates over a copy, so a listener may add or remove listeners from inside
                // onChanged without a ConcurrentModificationException.
                for (BlacklistListener l : new ArrayList<BlacklistListener>(listeners)) {
                	l.onChanged(blacklists);
                }
            }
        });
    }
}
