package com.selrovel.protocol;

/**
 * Told when the connection manager drops its state (logout, disconnect, close).
 */
public interface ResetListener {
    void onReset();
}
