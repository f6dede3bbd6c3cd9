package com.uc.searchbox.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Events reach registered subscribers on the main thread; a second register is harmless and the
 * registered subscriber of a class can be looked up until it unregisters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventHubTest {

    public static class Subscriber {
        final List<Integer> received = new ArrayList<Integer>();
        final List<Boolean> onMain = new ArrayList<Boolean>();

        public void onEventMainThread(StateEvent event) {
            received.add(event.getMessage());
            onMain.add(Looper.myLooper() == Looper.getMainLooper());
        }
    }

    @Test
    public void postsReachRegisteredSubscribersOnTheMainThread() throws Exception {
        Subscriber subscriber = new Subscriber();
        EventHub.register(subscriber);
        EventHub.register(subscriber);
        assertSame(subscriber, EventHub.getRegistered(Subscriber.class));

        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                EventHub.post2(new StateEvent(202));
            }
        });
        worker.start();
        worker.join();
        ShadowLooper.idleMainLooper();
        EventHub.post(new StateEvent(201));

        assertEquals(2, subscriber.received.size());
        assertEquals(202, (int) subscriber.received.get(0));
        assertEquals(true, subscriber.onMain.get(0));

        EventHub.unregister(subscriber);
        assertNull(EventHub.getRegistered(Subscriber.class));
        EventHub.post(new StateEvent(203));
        assertEquals(2, subscriber.received.size());
    }
}
