package com.alibaba.wukong.auth;

/**
 * Thrown by the Packer for a value it cannot write.
 */
public class UnsupportedValueException extends RuntimeException {
    public UnsupportedValueException(String message) {
        super(message);
    }
}
