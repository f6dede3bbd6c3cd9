/*
 * Two filter modes, each tied to an int that fromValue maps back to its mode.
 */
package com.alibaba.mtl.appmonitor.config;

/**
 * 过滤类型：include 为 1 时只保留集合中的值，为 0 时排除它们
 */
public enum FilterMode {
    IN(1), NOT_IN(0);

    private final int value;

    FilterMode(int value) {
        this.value = value;
    }

    public static FilterMode fromValue(int value) {
        for (FilterMode mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        // An int matching neither mode, such as 2, yields null.
        return null;
    }
}
