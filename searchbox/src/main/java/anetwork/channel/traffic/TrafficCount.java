/*
 * Wraps an AtomicLong so a running traffic total can be added to and read from several threads
 * without locking.
 */
package anetwork.channel.traffic;

import java.util.concurrent.atomic.AtomicLong;

class TrafficCount {

    public AtomicLong value = null;

    public TrafficCount(final long initialValue) {
        value = new AtomicLong(initialValue);
    }

    public long addAndGet(long n) {
        return value.addAndGet(n);
    }

    public long get() {
        return value.get();
    }
}
