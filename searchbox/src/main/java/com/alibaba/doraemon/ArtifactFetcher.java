package com.alibaba.doraemon;

import android.content.Context;

/**
 * Makes one artifact (component) of Doraemon; registered by name.
 */
public interface ArtifactFetcher {
    void init(Context context);

    Object getArtifact();
}
