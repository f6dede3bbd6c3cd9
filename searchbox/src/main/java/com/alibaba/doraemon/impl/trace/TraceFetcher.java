/*
 * Supplies the Trace artifact. init runs TraceImpl's static setup, and each getArtifact call
 * returns a new TraceWrap, an empty TraceImpl subclass that this fetcher can construct.
 */
package com.alibaba.doraemon.impl.trace;

import android.content.Context;

import com.alibaba.doraemon.ArtifactFetcher;

/**
 * Trace组件Artifact生成器。
 * <ul>
 * <li>ArtifactFetcher</li>
 * </ul>
 *
 */
public class TraceFetcher implements ArtifactFetcher {

    @Override
    public Object getArtifact() {
        return new TraceWrap();
    }

    @Override
    public void init(Context context) {
        TraceImpl.init();
    }

    /**
     * TraceImpl的包装类。
     * <ul>
     * <li>TraceImpl</li>
     * </ul>
     *
     */
    static class TraceWrap extends TraceImpl {
        protected TraceWrap() {
        }
    }
}
