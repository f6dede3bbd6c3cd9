package com.alibaba.wukong.im;

/**
 * Holds a single status value. The field is public and is null until assigned.
 */
public class IMStatus {
    public IMStatus$StatusType mStatus;
}
