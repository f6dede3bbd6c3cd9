package com.taobao.android.sso;

/**
 * Thrown when a call that may block on the network is made on the main thread.
 */
public class CalledFromWrongThreadException extends RuntimeException {
}
