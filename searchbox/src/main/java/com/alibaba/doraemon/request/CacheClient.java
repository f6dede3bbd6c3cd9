package com.alibaba.doraemon.request;

import java.io.InputStream;

/**
 * Keeps response bodies of requests by their cache key, with a description (the headers as JSON).
 */
public interface CacheClient {

    boolean onSaveData(Request request, InputStream input, long length, byte[] description);

    /**
     * @return null when nothing is kept for the request
     */
    Response onReadData(Request request);

    boolean onRemoveData(Request request);
}
