/*
 * Runnable held in ACallback's DelayTask that reports a timeout to its callback.
 */
package anetwork.channel.anet;

class TimeoutTask implements Runnable {
    final ACallback callback;
    TimeoutTask(ACallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onTimeout("20S");
    }
}
