/*
 * Reads a JSON page from the cache under a fixed key, parses it with Gson, and appends it to the
 * fragment's vicinity adapter. The cache read and parsing run on whatever thread runs this task.
 * Only the adapter update is posted to the main thread.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.uc.searchbox.baselib.cache.CacheManager;
import com.uc.searchbox.baselib.cache.Query;
import com.uc.searchbox.baselib.task.GsonProvider;
import com.uc.searchbox.engine.dto.account.PageListDto;

class VicinityCacheLoadTask implements Runnable {
    final VicinityFragment fragment;
    /**
     * This is the cache entry that run reads. It is set once, in the constructor.
     */
    final String cacheKey;

    VicinityCacheLoadTask(VicinityFragment vicinityFragment, String key) {
        this.fragment = vicinityFragment;
        this.cacheKey = key;
    }

    @Override
    public void run() {
        Query<String> query = new Query<String>(CacheManager.getInstance(),
                cacheKey);
        String json = query.fetch();
        // A missing or empty entry leaves the adapter unchanged. The fragment's DTO type lets Gson
        // restore the element type instead of generic maps.
        if (!TextUtils.isEmpty(json)) {
            final PageListDto pageListDto = GsonProvider.getGson().fromJson(json,
                    fragment.getDtoType());
            // Posting to the main looper keeps the adapter update on the UI thread, whatever
            // thread runs the fetch and parse.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    fragment.vicinityAdapter.appendData(pageListDto);
                }
            });
        }
    }
}
