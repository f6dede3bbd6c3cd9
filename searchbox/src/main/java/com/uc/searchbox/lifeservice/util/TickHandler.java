/*
 * Resume posts a tick at once; each handled tick runs onTick and queues the next one a second
 * later, until pause removes the queued one.
 */
package com.uc.searchbox.lifeservice.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Calls onTick on the main thread once a second between resume and pause.
 */
public abstract class TickHandler extends Handler {
    private static final int MSG_TICK = 1;
    private static final long TICK_INTERVAL = 1000;

    public TickHandler() {
        super(Looper.getMainLooper());
    }

    public void resume() {
        // Removing first leaves a single pending tick, so repeated resume calls never multiply the
        // ticks.
        removeMessages(MSG_TICK);
        sendEmptyMessage(MSG_TICK);
    }

    public void pause() {
        removeMessages(MSG_TICK);
    }

    @Override
    public void handleMessage(Message msg) {
        onTick();
        sendEmptyMessageDelayed(MSG_TICK, TICK_INTERVAL);
    }

    public abstract void onTick();
}
