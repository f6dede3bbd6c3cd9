package com.alibaba.doraemon.request;

public interface RetryPolicy {

    /**
     * Connect and read timeout of one attempt, in milliseconds.
     */
    int getCurrentTimeout();

    /**
     * How many times a failed attempt is repeated.
     */
    int getCurrentRetryCount();
}
