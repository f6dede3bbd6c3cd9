package com.alibaba.wukong.im.base;

/**
 * A failure of the SDK's local storage.
 */
public class WKException extends Exception {
    public WKException(String message) {
        super(message);
    }
}
