/*
 * Holds the settings of one request and turns its parameters into a query string or a form body.
 * Network reads the url, method, parameters, body and retry policy, while the dispatchers read the
 * cache settings and the cancel flag. Results are sent through the abstract deliverResponse and
 * errors through the optional listener.
 */
package com.alibaba.doraemon.impl.request;

import com.alibaba.doraemon.DoraemonLog;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.request.RetryPolicy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What to fetch and how: url, method, parameters, body, retry policy and cache key. The result
 * goes to deliverResponse, a failure to the error listener.
 */
public abstract class VolleyRequest<T> {
    private static final String TAG = "VolleyRequest";

    private int mMethod = Request.Method.GET;
    private String mUrl;
    private String mTag;
    /**
     * Insertion order is kept, so parameters encode in the order they were added; adding a name
     * again replaces its value in place.
     */
    private final Map<String, String> mParams = new LinkedHashMap<String, String>();
    private byte[] mBody;
    private RetryPolicy mRetryPolicy;
    private boolean mShouldCache = true;
    /**
     * Volatile so that a cancel from one thread is seen by the thread running the request.
     */
    private volatile boolean mCanceled;
    private String mCacheKey;
    private VolleyResponse.ErrorListener mErrorListener;
    private RequestClient mClient;

    public void setRequest(RequestClient client) {
        mClient = client;
    }

    /**
     * The Request this one carries out.
     */
    public RequestClient getRequest() {
        return mClient;
    }

    public void setMethod(int method) {
        mMethod = method;
    }

    public int getMethod() {
        return mMethod;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public void addRequestParams(String name, String value) {
        mParams.put(name, value);
    }

    public void addReqeustParams(Map<String, String> params) {
        if (params != null) {
            mParams.putAll(params);
        }
    }

    /**
     * The parameters url-encoded as a=1&b=2, empty when there are none.
     */
    public String getEncodedParams() {
        // Values pass through String.valueOf, so a null value encodes as null: {a="1 2", b=null}
        // gives a=1+2&b=null.
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    public void setRequestBody(byte[] body) {
        mBody = body;
    }

    /**
     * The body set, else the encoded parameters; null when there is neither.
     */
    public byte[] getBody() {
        // Parameters a=1 with no body give the bytes of a=1; Network drops this body for GET and
        // puts the parameters in the url instead.
        if (mBody != null || mParams.isEmpty()) {
            return mBody;
        }
        try {
            return getEncodedParams().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setRetryPolicy(RetryPolicy policy) {
        mRetryPolicy = policy;
    }

    public RetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    public void setShouldCache(boolean shouldCache) {
        mShouldCache = shouldCache;
    }

    public boolean shouldCache() {
        return mShouldCache;
    }

    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    public void setCacheKey(String cacheKey) {
        mCacheKey = cacheKey;
    }

    /**
     * The key set, else the url.
     */
    public String getCacheKey() {
        return mCacheKey != null ? mCacheKey : mUrl;
    }

    public void addMarker(String marker) {
        DoraemonLog.d(TAG, marker + " " + mTag + " " + mUrl);
    }

    /**
     * Only logs the marker; nothing else changes.
     */
    public void finish(String marker) {
        addMarker(marker);
    }

    public void setErrorListener(VolleyResponse.ErrorListener listener) {
        mErrorListener = listener;
    }

    public void deliverError(VolleyError error) {
        // Without a listener the error is dropped.
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }

    /**
     * NetworkDispatcher calls this with the fetched response, or with a not-modified response that
     * has no body once the body has been saved to the cache.
     */
    public abstract VolleyResponse<T> parseNetworkResponse(NetworkResponse response);

    /**
     * ResponseDelivery calls this on the calling thread and casts the response to this request's
     * type.
     */
    public abstract void deliverResponse(VolleyResponse<T> response);
}
