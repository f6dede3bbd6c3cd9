/*
 * Wraps the default EventBus singleton. register skips subscribers that are already registered,
 * and a side map keeps the latest subscriber of each class for lookup through getRegistered.
 * Access to the map is synchronized; posting is not.
 */
package com.uc.searchbox.event;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The app's event bus: the default EventBus, with the last registered subscriber of each class.
 */
public class EventHub {

    /**
     * Keyed by exact runtime class, so a subclass instance is stored under its own class, and a
     * second instance of a class replaces the first.
     */
    private static final Map<Class<?>, Object> registered = new HashMap<Class<?>, Object>();

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
        registered.put(subscriber.getClass(), subscriber);
    }

    public static synchronized void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
        // The mapping is removed only when it still points to this instance, so unregistering an
        // older instance keeps a newer one findable.
        if (registered.get(subscriber.getClass()) == subscriber) {
            registered.remove(subscriber.getClass());
        }
    }

    public static synchronized Object getRegistered(Class<?> clazz) {
        return registered.get(clazz);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * Posts from the main thread.
     */
    public static void postOnMainThread(final Object event) {
        // On the main thread the event is posted at once; on any other thread the post is queued
        // to run later on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            post(event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    post(event);
                }
            });
        }
    }
}
