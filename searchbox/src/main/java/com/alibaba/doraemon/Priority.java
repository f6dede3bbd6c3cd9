package com.alibaba.doraemon;

/**
 * Task and request priority, most urgent first.
 */
public enum Priority {
    IMMEDIATE,
    NORMAL,
    LOW
}
