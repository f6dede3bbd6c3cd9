/*
 * Supplies request clients as artifacts: init keeps the application context and initializes Volley
 * with the given context, and getArtifact returns a new Request, a RequestClient subclass, on
 * every call.
 */
package com.alibaba.doraemon.impl.request;

import android.content.Context;

import com.alibaba.doraemon.ArtifactFetcher;

/**
 * 网络请求抓取类
 * 
 */
public class VollyRequestFetcher implements ArtifactFetcher {
    private Context mCtx = null;

    @Override
    public Object getArtifact() {
        return new Request();
    }

    @Override
    public void init(Context context) {
        this.mCtx = context.getApplicationContext();
        Volley.instance(context);
    }

    class Request extends RequestClient {
        protected Request() {
            super();
        }
    }

}
