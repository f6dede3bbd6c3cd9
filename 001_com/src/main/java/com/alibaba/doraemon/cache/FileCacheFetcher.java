package com.alibaba.doraemon.cache;

import android.content.Context;

import com.alibaba.doraemon.ArtifactFetcher;

import java.io.File;

/**
 * The "CACHE" artifact: files under the app's cache directory. Registered through the manifest's
 * "CACHE:com.alibaba.doraemon.cache.FileCacheFetcher" meta-data.
 */
public class FileCacheFetcher implements ArtifactFetcher {
    private FileCache cache;

    @Override
    public void init(Context context) {
        cache = new FileCache(new File(context.getCacheDir(), "doraemon_cache"));
    }

    @Override
    public Object getArtifact() {
        return cache;
    }
}
