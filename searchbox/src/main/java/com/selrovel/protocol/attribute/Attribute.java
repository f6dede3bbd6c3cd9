package com.selrovel.protocol.attribute;

/**
 * A value slot of an attribute map.
 */
public final class Attribute<T> {
    private volatile T value;

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
