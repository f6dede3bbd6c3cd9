package com.alibaba.doraemon.impl.threadpool;

import android.content.Context;

import com.alibaba.doraemon.ArtifactFetcher;

/**
 * The "THREAD" artifact: a new Thread on the shared TaskRunner for every call.
 */
public class ThreadFetcher implements ArtifactFetcher {

    @Override
    public void init(Context context) {
        TaskRunner.getInstance();
    }

    @Override
    public Object getArtifact() {
        return new ThreadImpl();
    }
}
