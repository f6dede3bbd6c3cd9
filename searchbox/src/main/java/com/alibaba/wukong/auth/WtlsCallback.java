package com.alibaba.wukong.auth;

/**
 * Events of an lws session found while reading.
 */
public interface WtlsCallback {
    void refreshSession();

    void onHandshakeDone();

    void reAuth();

    void onPing();

    void onPong();

    void onControl(byte[] payload);

    void onFailed(String error);
}
