package com.alibaba.doraemon.impl.request;

import com.alibaba.doraemon.request.RequestInputStream;

import java.util.Map;

/**
 * What the server sent. notModified means the body is to be read from the cache instead.
 */
public class NetworkResponse {
    public final int statusCode;
    public final boolean notModified;
    public final RequestInputStream data;
    public final long length;
    public final Map<String, String> headers;

    public NetworkResponse(int statusCode, boolean notModified, RequestInputStream data, long length,
                           Map<String, String> headers) {
        this.statusCode = statusCode;
        this.notModified = notModified;
        this.data = data;
        this.length = length;
        this.headers = headers;
    }
}
