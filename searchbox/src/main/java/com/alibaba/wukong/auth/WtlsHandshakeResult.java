package com.alibaba.wukong.auth;

/**
 * The client hello of an lws session, offering the ticket of an earlier session if there is one.
 */
public class WtlsHandshakeResult extends WtlsRecord {
    private final WtlsSessionTicket sessionTicket;

    WtlsHandshakeResult(byte[] payload, WtlsSessionTicket sessionTicket) {
        super(HELLO, payload);
        this.sessionTicket = sessionTicket;
    }

    public WtlsSessionTicket getSessionTicket() {
        return sessionTicket;
    }
}
