/*
 * Static registry that fans status events out to listeners on the UI thread. Only listeners that
 * implement StatusNotifyListener are kept, and any other listener is ignored on register and
 * unregister. Each event method drops null or empty input. It then posts one runnable that calls
 * every registered listener in turn.
 */
package com.alibaba.wukong.im.base;

import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.DeviceStatus;
import com.alibaba.wukong.im.IMListener;
import com.alibaba.wukong.im.IMStatus;
import com.alibaba.wukong.im.StatusNotifyListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventPoster {

    /**
     * The copy-on-write list lets the UI-thread loops iterate without locking while registration
     * changes it. A listener registered twice is stored twice and is called twice.
     */
    static final List<StatusNotifyListener> mStatusListeners = new CopyOnWriteArrayList<StatusNotifyListener>();

    private EventPoster() {
    }

    public static synchronized void registerIMListener(IMListener listener) {
        if (null == listener) {
            return;
        }
        if (listener instanceof StatusNotifyListener) {
            mStatusListeners.add((StatusNotifyListener) listener);
        }
    }

    public static synchronized void unregisterIMListener(IMListener listener) {
        if (null == listener) {
            return;
        }

        if (listener instanceof StatusNotifyListener) {
            mStatusListeners.remove(listener);
        }
    }

    /**
     * Every listener receives the same list instance that was passed in, so they all see any
     * change one of them makes to it.
     */
    public static void onDeviceStatusReceived(final List<DeviceStatus> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (StatusNotifyListener listener : mStatusListeners) {
                    listener.onDeviceStatusReceived(list);
                }
            }
        });
    }

    public static void onStatusChanged(final IMStatus status) {
        if (status == null) {
            return;
        }

        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (StatusNotifyListener listener : mStatusListeners) {
                    listener.onStatusChanged(status);
                }
            }
        });
    }

}
