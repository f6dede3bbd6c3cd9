package com.alibaba.wukong.im;

/**
 * A code that lets others join a conversation, and when it expires.
 */
public interface CodeInfo {
    String code();

    long expires();
}
