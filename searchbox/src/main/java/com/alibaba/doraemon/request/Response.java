package com.alibaba.doraemon.request;

import java.util.Map;

/**
 * The outcome of a Request: a status, headers and a body stream, or an error description.
 */
public interface Response {

    boolean isSuccess();

    String getErrorDescription();

    int getStatusCode();

    Map<String, String> getResponseHeaders();

    String getResponseHeader(String key);

    RequestInputStream getResponseBody();

    /**
     * The body length, -1 when unknown.
     */
    long dataLength();
}
