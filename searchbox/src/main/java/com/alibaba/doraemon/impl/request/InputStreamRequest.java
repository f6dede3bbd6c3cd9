/*
 * Carries one request's listener and optional cache client. parseNetworkResponse builds the
 * result, deliverResponse routes it to the listener or to deliverError, and onProgressChange
 * relays download progress.
 */
package com.alibaba.doraemon.impl.request;

import com.alibaba.doraemon.request.CacheClient;
import com.alibaba.doraemon.request.RequestInputStream;
import com.alibaba.doraemon.request.Response;

/**
 * The request behind a RequestClient; its result is the body stream.
 */
public class InputStreamRequest extends VolleyRequest<RequestInputStream> {
    private VolleyResponse.Listener<RequestInputStream> mListener;
    private CacheClient mCacheClient;

    public void setListener(VolleyResponse.Listener<RequestInputStream> listener) {
        mListener = listener;
    }

    public void setCacheClient(CacheClient cacheClient) {
        mCacheClient = cacheClient;
    }

    /**
     * Null unless one was set; requests without one use the default cache.
     */
    public CacheClient getCacheClient() {
        return mCacheClient;
    }

    /**
     * A not-modified answer is read from the request's cache, or the default one.
     */
    @Override
    public VolleyResponse<RequestInputStream> parseNetworkResponse(NetworkResponse response) {
        if (!response.notModified) {
            // A fresh body is passed through with its status, length and headers.
            return VolleyResponse.success(response.statusCode, response.data, response.length, response.headers);
        }
        // The request's own cache client takes precedence over the default.
        CacheClient cacheClient = mCacheClient != null ? mCacheClient
                : CacheClientManager.getInstance().getDefaultCacheClient();
        Response cached = cacheClient.onReadData(getRequest());
        if (cached == null) {
            // A not-modified answer with no cached copy fails, naming the cache key.
            return VolleyResponse.error(new VolleyError("not in cache: " + getCacheKey()));
        }
        // The status comes from the network; the body, length and headers come from the cached
        // copy.
        return VolleyResponse.success(response.statusCode, cached.getResponseBody(), cached.dataLength(),
                cached.getResponseHeaders());
    }

    /**
     * A null response is ignored.
     */
    @Override
    public void deliverResponse(VolleyResponse<RequestInputStream> response) {
        if (response == null) {
            return;
        }
        if (!response.isSuccess()) {
            // Errors go to deliverError even without a listener; a success with no listener is
            // dropped.
            deliverError(response.error);
        } else if (mListener != null) {
            mListener.onResponse(response.statusCode, response.result, response.length, response.headers);
        }
    }

    void onProgressChange(long progress, long total) {
        if (mListener != null) {
            // Without a listener, progress is dropped.
            mListener.onProgressChange(progress, total);
        }
    }
}
