package com.selrovel.protocol.lang;

/**
 * Receives one result.
 */
public interface Callback<T> {
    void apply(T result);
}
