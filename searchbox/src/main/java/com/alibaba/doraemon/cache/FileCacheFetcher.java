package com.alibaba.doraemon.cache;

import android.content.Context;

import com.alibaba.doraemon.ArtifactFetcher;

import java.io.File;

/**
 * A file cache under the app's cache directory; every artifact name registered with it (CACHE,
 * AUDIOCACHE, REQDEFCACHE, REQTTMPCACHE in the manifest's meta-data) gets its own instance.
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
