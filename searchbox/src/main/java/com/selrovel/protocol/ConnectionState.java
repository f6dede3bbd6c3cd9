/*
 * The master connection's state as ConnectionManager tracks it, with codes running from -1 for
 * DISCONNECTED to 2 for AUTHED.
 */
package com.selrovel.protocol;

public enum ConnectionState {

    DISCONNECTED(-1), CONNECTING(0), CONNECTED(1), AUTHED(2);

    public int code;

    private ConnectionState(int code) {
        this.code = code;
    }
}
