/*
 * Runs one background handler thread that turns app foreground and background changes into
 * listener callbacks and periodic sampling ticks. Changes reported by the lifecycle monitor are
 * posted as messages. Each change cancels pending samples, notifies every registered
 * OnTriggerListener, and schedules the first sample for the new state: foreground every 10
 * minutes, background every 30. Each sample message notifies the listeners and reschedules itself,
 * so at most one sample message is pending after any message is handled. The instance is a lazily
 * created singleton, and background sampling starts as soon as it is constructed.
 */
package com.alibaba.doraemon.impl.statistics;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.APPStateListener;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

import java.util.ArrayList;
import java.util.List;

public class StatisticsTrigger implements Handler.Callback {
    private static final String TAG = "StatisticsTrigger";
    /**
     * Every access holds this list's monitor, since listeners are added and removed from caller
     * threads while the handler thread iterates.
     */
    private final List<OnTriggerListener> mOnTriggerListeners = new ArrayList<OnTriggerListener>();

    /**
     * These message codes are only matched in handleMessage; they just need to be distinct from
     * one another.
     */
    private static final int CMD_ENTER_FOREGROUND = 625015;
    private static final int CMD_ENTER_BACKGROUND = 625016;
    private static final int CMD_FOREGROUND_SAMPLE = 625017;
    private static final int CMD_BACKGROUND_SAMPLE = 625024;
    private static final int FOREGROUND_SAMPLE_INTERVAL = 600000;// 10-minute
    private static final int BACKGROUND_SAMPLE_INTERVAL = 1800000;// 30-minute
    private static StatisticsTrigger sInstance;

    Handler mHandler;

    /**
     * Posts to the handler instead of notifying directly, so listener callbacks always run on the
     * handler thread in the order the changes arrive.
     */
    private APPStateListener mAPPStateListener = new APPStateListener() {

        @Override
        public void onEnterForeground() {
            mHandler.sendEmptyMessage(CMD_ENTER_FOREGROUND);
        }

        @Override
        public void onEnterBackground() {
            mHandler.sendEmptyMessage(CMD_ENTER_BACKGROUND);
        }
    };

    private StatisticsTrigger() {

        LifecycleMonitor lifecycleMonitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        lifecycleMonitor.registerAppStateListener(mAPPStateListener);

        HandlerThread thread = new HandlerThread("Doraemon-StatisticsTrigger");
        thread.start();
        // Passing this as the callback routes every message to handleMessage on the new thread's
        // looper; the first background sample is sent at once, before any foreground signal.
        mHandler = new Handler(thread.getLooper(), this);
        // background
        mHandler.sendEmptyMessage(CMD_BACKGROUND_SAMPLE);
    }

    /**
     * Synchronized so concurrent first calls create only one instance and one handler thread.
     */
    public static synchronized StatisticsTrigger getInstance() {

        if (sInstance == null) {
            sInstance = new StatisticsTrigger();
        }

        return sInstance;
    }

    public void addTriggerListener(OnTriggerListener l) {

        if (l != null) {
            synchronized (mOnTriggerListeners) {
                mOnTriggerListeners.add(l);
            }
        }
    }
    /**
     * add TriggerListener at head.
     * @param l
     */
    public void addTriggerListenerAtHead(OnTriggerListener l) {

        if (l != null) {
            synchronized (mOnTriggerListeners) {
                // Index 0 means this listener is notified before all those added earlier.
                mOnTriggerListeners.add(0, l);
            }
        }
    }
    /**
     * add TriggerListener at end.
     * @param l
     */
    public void addTriggerListenerAtEnd(OnTriggerListener l) {
        if (l != null) {
            synchronized (mOnTriggerListeners) {
                // Appending at size() has the same effect as addTriggerListener.
                mOnTriggerListeners.add(mOnTriggerListeners.size(), l);
            }
        }
    }

    public void removeTriggerListener(OnTriggerListener l) {
        if (l != null) {
            synchronized (mOnTriggerListeners) {
                // List.remove drops only the first equal entry, so a listener added twice stays
                // registered once.
                mOnTriggerListeners.remove(l);
            }
        }
    }

    /**
     * Runs r once on the handler thread after deplay milliseconds. It shares that thread with the
     * listener callbacks, so a slow runnable delays them.
     */
    public void triggerAtFixedDelay(Runnable r, int deplay) {
        if (r != null) {
            mHandler.postDelayed(r, deplay);
        }
    }

    /**
     * Removes only pending posts of this exact runnable instance.
     */
    public void removeRunnabletrigger(Runnable r) {
        if (mHandler != null) {
            mHandler.removeCallbacks(r);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
        case CMD_ENTER_FOREGROUND:
            // Clearing both sample kinds first stops the background loop and any stale foreground
            // loop, so only the new foreground loop remains; its first tick comes 10 minutes after
            // the switch.
            mHandler.removeMessages(CMD_BACKGROUND_SAMPLE);
            mHandler.removeMessages(CMD_FOREGROUND_SAMPLE);
            synchronized (mOnTriggerListeners) {
                if (mOnTriggerListeners.size() > 0) {
                    for (OnTriggerListener listener : mOnTriggerListeners) {
                        listener.onEnterForeground();
                    }
                }
            }

            mHandler.sendEmptyMessageDelayed(CMD_FOREGROUND_SAMPLE, FOREGROUND_SAMPLE_INTERVAL);
            break;

        case CMD_ENTER_BACKGROUND:
            // Works like the foreground case; the first background tick comes 30 minutes after the
            // switch.
            mHandler.removeMessages(CMD_BACKGROUND_SAMPLE);
            mHandler.removeMessages(CMD_FOREGROUND_SAMPLE);
            synchronized (mOnTriggerListeners) {
                if (mOnTriggerListeners.size() > 0) {
                    for (OnTriggerListener listener : mOnTriggerListeners) {
                        listener.onEnterBackground();
                    }
                }
            }

            mHandler.sendEmptyMessageDelayed(CMD_BACKGROUND_SAMPLE, BACKGROUND_SAMPLE_INTERVAL);
            break;

        case CMD_FOREGROUND_SAMPLE:
            synchronized (mOnTriggerListeners) {
                if (mOnTriggerListeners.size() > 0) {
                    for (OnTriggerListener listener : mOnTriggerListeners) {
                        listener.onForegroundSample();
                    }
                }
            }

            // The next tick is scheduled after the listeners return, so the real period is the
            // interval plus the time they take.
            mHandler.sendEmptyMessageDelayed(CMD_FOREGROUND_SAMPLE, FOREGROUND_SAMPLE_INTERVAL);
            break;

        case CMD_BACKGROUND_SAMPLE:
            synchronized (mOnTriggerListeners) {
                if (mOnTriggerListeners.size() > 0) {
                    for (OnTriggerListener listener : mOnTriggerListeners) {
                        listener.onBackgroundSample();
                    }
                }
            }

            mHandler.sendEmptyMessageDelayed(CMD_BACKGROUND_SAMPLE, BACKGROUND_SAMPLE_INTERVAL);
            break;
        }

        // Returning true marks every message as handled, unknown codes included, so the Handler's
        // own handleMessage is not called.
        return true;
    }

    public interface OnTriggerListener {
        public void onEnterForeground();

        public void onEnterBackground();

        public void onForegroundSample();

        public void onBackgroundSample();
    }
}
