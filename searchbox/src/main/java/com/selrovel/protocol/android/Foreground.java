/*
 * Tracks whether the app is in the foreground from activity lifecycle events. A resumed activity
 * marks the app foreground at once. A paused one schedules a check 500 ms later on a background
 * HandlerThread, which marks the app background only if no activity resumed in between, so moving
 * from one activity to the next reports no background phase. Registered listeners hear each
 * change, and an exception from one is logged without stopping the rest. init creates the single
 * instance on its first call, and get() returns null until then.
 */
package com.selrovel.protocol.android;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.selrovel.protocol.log.LogManager;
import com.selrovel.protocol.log.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Android系统前后台侦测
 */
@TargetApi(14)
public class Foreground implements Application.ActivityLifecycleCallbacks {

    static Foreground instance;
    Logger logger = LogManager.getFileLogger();

    /**
     * foreground is the reported state, and paused records whether the latest lifecycle event was
     * a pause. Both are written from the main thread and from the handler thread.
     */
    volatile boolean foreground = false, paused = true;

    /**
     * Runs the delayed background checks on the "foreground" thread started in init.
     */
    private Handler handler = null;

    /**
     * Copy-on-write, so listeners can be added or removed while another thread iterates over them.
     */
    List<Listener> listeners = new CopyOnWriteArrayList<Listener>();

    /**
     * Told when the app goes to the foreground or the background.
     */
    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private Foreground() {
    }


    /**
     * Only the first call sets things up; later calls, even with another Application, do nothing.
     */
    public static void init(Application application) {
        if (instance == null) {
            instance = new Foreground();
            HandlerThread thread = new HandlerThread("foreground");
            thread.start();
            instance.handler = new Handler(thread.getLooper());
            application.registerActivityLifecycleCallbacks(instance);
            instance.registerListener(new Listener() {
                @Override
                public void onBecameForeground() {
                    instance.foreground = true;
                }

                @Override
                public void onBecameBackground() {
                    instance.foreground = false;
                }
            });
        }
    }

    public static Foreground get() {
        return instance;
    }

    public boolean isForeground() {
        return foreground;
    }

    public boolean isBackground() {
        return !foreground;
    }

    public void registerListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Sets the state and notifies every listener directly, with no delay and no check that the
     * state changed.
     */
    public void onPause() {
        foreground = false;
        for (Listener listener : listeners) {
            try {
                listener.onBecameBackground();
            } catch (Exception e) {
                logger.error("Foreground Unhappy listener", e);
            }
        }
    }

    /**
     * Same as onPause but toward foreground; listeners are told even if the app was already
     * foreground.
     */
    public void onResume() {
        foreground = true;
        for (Listener listener : listeners) {
            try {
                listener.onBecameForeground();
            } catch (Exception e) {
                logger.error("Foreground Unhappy listener", e);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        boolean was_background;
        // The lock pairs with the check runnable's lock, so reading foreground and updating both
        // flags happen together.
        synchronized (this) {
            paused = false;
            was_background = !foreground;
            foreground = true;
        }
        // Cancels a pending background check: resuming within 500 ms of a pause keeps the app
        // foreground.
        if (check != null)
            handler.removeCallbacks(check);
        // Listeners are told only on a real background-to-foreground change.
        if (was_background) {
            logger.info("went foreground");
            for (Listener l : listeners) {
                try {
                    l.onBecameForeground();
                } catch (Exception e) {
                    logger.error("Listener threw exception!", e);
                }
            }
        } else {
            logger.info("still foreground");
        }
    }

    /**
     * Last scheduled background check, kept so it can be cancelled.
     */
    private Runnable check;

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;

        // Only one check stays pending; a newer pause replaces the older one.
        if (check != null)
            handler.removeCallbacks(check);

        // Example: activity A pauses at 0 ms and B resumes at 200 ms, so the check is removed and
        // nothing is reported. If nothing resumes, at 500 ms foreground and paused are both true
        // and the app goes to the background.
        handler.postDelayed(check = new Runnable() {
            @Override
            public void run() {
                boolean went_background;
                synchronized (Foreground.this) {
                    // Both must hold. Already being in the background means there is no change to
                    // report, and not being paused means an activity resumed after the check was
                    // posted.
                    went_background = foreground && paused;
                    if (went_background)
                        foreground = false;
                }
                if (went_background) {
                    logger.info("went background");
                    for (Listener l : listeners) {
                        try {
                            l.onBecameBackground();
                        } catch (Exception e) {
                            logger.error("Listener threw exception!", e);
                        }
                    }
                } else {
                    logger.info("still foreground");
                }
            }
        }, 500);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
