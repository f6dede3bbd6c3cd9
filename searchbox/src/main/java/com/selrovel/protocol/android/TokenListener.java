package com.selrovel.protocol.android;

/**
 * Token auth of the long connection.
 */
public interface TokenListener {

    String token();

    String authUri();

    void tokenRequired();

    void tokenInvalid();

    void tokenAuthResult(AuthResult authResult);

    enum AuthResult {
        OK
    }
}
