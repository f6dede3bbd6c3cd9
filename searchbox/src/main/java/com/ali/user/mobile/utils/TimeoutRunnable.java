package com.ali.user.mobile.utils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A task of TimeoutThreadExecutor; mutexFlag is set by whichever of the task and the timeout
 * handling finishes first.
 */
public abstract class TimeoutRunnable implements Runnable {
    public final AtomicBoolean mutexFlag = new AtomicBoolean(false);
}
