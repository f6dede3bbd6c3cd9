package com.alibaba.wukong.auth;

/**
 * An enum written by the Packer as its number.
 */
public interface NumberedEnum {
    int valueOf();
}
