/*
 * Keeps a process-wide list of follow listeners and posts each change list to all of them on the
 * UI thread. Add and remove are synchronized on the class, and null listeners and null change
 * lists are ignored.
 */
package com.alibaba.wukong.im;

import com.alibaba.wukong.CallbackUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Handler for dispatching follow-related notification to UI thread.
 */
public class FollowNotifier {
    /**
     * Copy-on-write lets run iterate over a snapshot while listeners are added or removed, even
     * from inside onChanged.
     */
    static final List<FollowListener> listeners = new CopyOnWriteArrayList<FollowListener>();

    public static synchronized void addListener(FollowListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }
    public static synchronized void removeListener(FollowListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }
    public static void onChanged(final List<Follow> follows) {
        if (follows == null) {
            return;
        }
        if (listeners.size() == 0) {
            return;
        }
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (FollowListener l : listeners) {
                	l.onChanged(follows);
                }
            }
        });
    }
}
