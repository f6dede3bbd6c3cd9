package com.alibaba.doraemon.impl.request;

public class VolleyError extends Exception {

    /**
     * The server's answer when it gave one; null for local failures.
     */
    public final NetworkResponse networkResponse;

    public VolleyError(String message) {
        this(message, null);
    }

    public VolleyError(String message, NetworkResponse response) {
        super(message);
        networkResponse = response;
    }
}
