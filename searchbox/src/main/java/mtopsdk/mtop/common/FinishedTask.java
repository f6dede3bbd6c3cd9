/*
 * Delivers the adapter's finish callback. If the adapter has a latch, the task first waits on it
 * for up to two seconds, then passes the stored response and context to onFinished.
 */
package mtopsdk.mtop.common;

import java.util.concurrent.TimeUnit;

import mtopsdk.common.util.TBSdkLog;

/**
 * A task that runs NetworkListenerAdapter's finish callback.
 */
class FinishedTask implements Runnable {

    final NetworkListenerAdapter adapter;
    final anetwork.channel.j response;
    final Object context;

    FinishedTask(NetworkListenerAdapter adapter, anetwork.channel.j response, Object context) {
        this.adapter = adapter;
        this.response = response;
        this.context = context;
    }

    @Override
    public void run() {
        // The result of the timed await is not checked, so onFinished runs whether the latch
        // reached zero or the wait timed out.
        if (adapter.latch != null) {
            try {
                // await at most 2 seconds
                adapter.latch.await(2L, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // On interruption the adapter's pending response is cleared and a warning logged,
                // but onFinished still runs afterward with this task's own response.
                adapter.pendingResponse = null;
                TBSdkLog.w("mtopsdk.NetworkListenerAdapter", adapter.getTag(), "[onFinished] countdownlatch await error.", e);
            }
        }
        adapter.onFinished(response, context);
    }
}
