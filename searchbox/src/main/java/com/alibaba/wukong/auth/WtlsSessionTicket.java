package com.alibaba.wukong.auth;

/**
 * Lets a new lws connection resume an earlier session.
 */
public class WtlsSessionTicket {
    private final byte[] id;
    private final int version;

    public WtlsSessionTicket(byte[] id, int version) {
        this.id = id;
        this.version = version;
    }

    public byte[] getId() {
        return id;
    }

    public int getVersion() {
        return version;
    }
}
