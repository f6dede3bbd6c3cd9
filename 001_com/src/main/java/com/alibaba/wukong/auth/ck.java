package com.alibaba.wukong.auth;

/**
 * Thrown by the Packer for a value it cannot write.
 */
public class ck extends RuntimeException {
    public ck(String message) {
        super(message);
    }
}
