package com.alibaba.wukong.auth;

/**
 * A control frame of an lws session: a code byte and its data.
 */
public class WtlsControlMessage extends WtlsRecord {
    final byte[] sessionKey;
    final int version;

    public WtlsControlMessage(byte[] sessionKey, int version) {
        super(CONTROL, null);
        this.sessionKey = sessionKey;
        this.version = version;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }
}
