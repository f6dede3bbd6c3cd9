package com.alibaba.wukong.auth;

/**
 * One frame of an lws session: a type byte and a payload. Stand-in note: the lws session of this
 * build frames records but does not encrypt them.
 */
public class WtlsRecord {
    static final byte HELLO = 1;
    static final byte HELLO_DONE = 2;
    static final byte REAUTH = 3;
    static final byte DATA = 4;
    static final byte PING = 5;
    static final byte PONG = 6;
    static final byte CONTROL = 7;
    static final byte FAILED = 8;
    static final byte REFRESH = 9;

    final byte type;
    byte[] payload;

    WtlsRecord(byte type, byte[] payload) {
        this.type = type;
        this.payload = payload == null ? new byte[0] : payload;
    }
}
