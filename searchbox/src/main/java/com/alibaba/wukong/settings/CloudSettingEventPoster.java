/*
 * Fans out cloud-setting changes to registered listeners: onChanged hands a Runnable to
 * CallbackUtils.runOnUiThread, which walks the shared static listener list and calls each listener
 * with the changed settings. One instance is reached through getInstance. registerListener and
 * unregisterListener are synchronized with each other and, while a dispatch is marked running,
 * swap in a copy of the list before changing it.
 */
package com.alibaba.wukong.settings;

import com.alibaba.wukong.CallbackUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CloudSettingEventPoster {
    /**
     * Static and volatile so that a replacement list assigned by register or unregister is seen by
     * the dispatch Runnable running on the other thread.
     */
    static volatile List<CloudSettingListener> mSettingListeners = new CopyOnWriteArrayList<CloudSettingListener>();

    /**
     * Set only around the listener loop; register and unregister read it to decide whether to copy
     * the list before mutating it.
     */
    boolean isRunning = false;

    protected CloudSettingEventPoster() {
    }

    public static CloudSettingEventPoster getInstance() {
        return InstanceHolder.sInstance;
    }

    private static class InstanceHolder {
        private final static CloudSettingEventPoster sInstance = new CloudSettingEventPoster();
    }
    /**
     * A null setting is ignored; otherwise it is wrapped in a one-element list so listeners
     * receive the same list type as from the bulk overload.
     */
    public void onChanged(final CloudSetting setting) {
        if (null != setting) {
            final ArrayList<CloudSetting> list = wrapToList(setting);
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mSettingListeners != null && !mSettingListeners.isEmpty()) {
                        isRunning = true;
                        for (CloudSettingListener l : mSettingListeners) {
                            try {
                                // Exceptions are swallowed so one failing listener does not stop
                                // the remaining listeners from being called.
                                l.onCloudSettingChanged(list);
                            } catch (Exception e) {
                                // ignore listener failures
                            }
                        }
                        isRunning = false;
                    }
                }
            });

        }
    }

    public void onChanged(final ArrayList<CloudSetting> settings) {
        // Null or empty lists post nothing to the UI thread.
        if (null != settings && !settings.isEmpty()) {
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mSettingListeners != null && !mSettingListeners.isEmpty()) {
                        isRunning = true;
                        for (CloudSettingListener l : mSettingListeners) {
                            try {
                                l.onCloudSettingChanged(settings);
                            } catch (Exception e) {
                                // ignore listener failures
                            }
                        }
                        isRunning = false;
                    }
                }
            });

        }
    }

    private ArrayList<CloudSetting> wrapToList(CloudSetting setting) {
        ArrayList<CloudSetting> settings = new ArrayList<CloudSetting>();
        settings.add(setting);
        return settings;
    }
    public synchronized void registerListener(CloudSettingListener l) {
        if (null != l) {
            if(isRunning)
                mSettingListeners = new CopyOnWriteArrayList<CloudSettingListener>(CloudSettingEventPoster.mSettingListeners);
            mSettingListeners.add(l);
        }
    }

    public synchronized void unregisterListener(CloudSettingListener l) {
        if (null != l) {
            if(isRunning)
                mSettingListeners = new CopyOnWriteArrayList<CloudSettingListener>(CloudSettingEventPoster.mSettingListeners);
            mSettingListeners.remove(l);
        }
    }
}
