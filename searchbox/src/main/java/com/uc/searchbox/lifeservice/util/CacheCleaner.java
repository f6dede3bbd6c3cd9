package com.uc.searchbox.lifeservice.util;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Frees the decoded images held in memory, e.g. after a load ran out of memory.
 */
public class CacheCleaner {

    public static void clearCache() {
        ImageLoader.getInstance().clearMemoryCache();
    }
}
