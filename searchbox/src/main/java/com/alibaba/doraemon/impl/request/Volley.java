/*
 * Holds a single process-wide set of request parts, created on first use, plus a url rewriter that
 * Network consults on every attempt.
 */
package com.alibaba.doraemon.impl.request;

import android.content.Context;

import com.alibaba.doraemon.request.UrlRewriter;

/**
 * The shared parts of all requests: queue, network, delivery and cache.
 */
public class Volley {
    private static Volley sInstance;

    private final RequestQueue mQueue = new RequestQueue();
    private final ResponseDelivery mDelivery = new ResponseDelivery();
    private final Network mNetwork = new Network();
    private final Cache mCache = new NoCache();
    /**
     * Volatile so that a rewriter set on one thread is seen by requests on other threads; null
     * means urls are used unchanged.
     */
    private volatile UrlRewriter mUrlRewriter;

    /**
     * The context is not needed; null is accepted.
     */
    public static synchronized Volley instance(Context context) {
        // Synchronized creation keeps two threads from building two instances.
        if (sInstance == null) {
            sInstance = new Volley();
        }
        return sInstance;
    }

    public RequestQueue queue() {
        return mQueue;
    }

    public ResponseDelivery delivery() {
        return mDelivery;
    }

    public Network network() {
        return mNetwork;
    }

    public Cache cache() {
        return mCache;
    }

    public void setUrlRewriter(UrlRewriter rewriter) {
        mUrlRewriter = rewriter;
    }

    public UrlRewriter getUrlRewriter() {
        return mUrlRewriter;
    }
}
