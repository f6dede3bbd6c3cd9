/*
 * Holds one network's type, name and connection flag, plus a thread-safe counter that increment
 * raises and reset sets back to zero.
 */
package com.selrovel.protocol.network;

import java.util.concurrent.atomic.AtomicInteger;

public class NetworkState {

    public NetworkType type;
    public String name;
    public boolean connected;

    /**
     * Starts at 0, and increment returns the new value, so the first call after construction or
     * reset returns 1.
     */
    private AtomicInteger counter = new AtomicInteger();

    public NetworkState(NetworkType type, String name) {
        this.type = type;
        this.name = name;
    }

    public int increment() {
        return this.counter.incrementAndGet();
    }

    public void reset() {
        this.counter.set(0);
    }

    public String toString() {
        return "State{type='" + this.type.label + '\'' + ", name='" + this.name + '\'' + ", connected="
                + this.connected + '}';
    }
}
