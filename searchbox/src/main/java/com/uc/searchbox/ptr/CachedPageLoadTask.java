/*
 * Reads a cached JSON page by key, parses it into the fragment's page list type and posts the
 * result to the fragment's handler as message 1000, so the handler's thread receives it. Nothing
 * is posted when the cache has no entry, holds an empty string, or the JSON parses to null.
 */
package com.uc.searchbox.ptr;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.uc.searchbox.baselib.cache.CacheManager;
import com.uc.searchbox.baselib.cache.Query;
import com.uc.searchbox.baselib.task.GsonProvider;
import com.uc.searchbox.engine.dto.account.PageListDto;

/**
 * 加载本地缓存页面数据任务
 * 
 */
class CachedPageLoadTask implements Runnable {

    final PullToRefreshBaseListFragment fragment;

    final String cacheKey;

    CachedPageLoadTask(PullToRefreshBaseListFragment fragment, String cacheKey) {
        this.fragment = fragment;
        this.cacheKey = cacheKey;
    }

    @Override
    public void run() {
        Query<String> query = new Query<String>(CacheManager.getInstance(), cacheKey);
        String pageListDtoJson = query.get();

        // 此处没有有效性校验，只要有缓存就拿出来显示
        if (!TextUtils.isEmpty(pageListDtoJson)) {

            PageListDto pageListDto = GsonProvider.getGson().fromJson(pageListDtoJson,
                    fragment.getDtoType());

            // Gson returns null for JSON such as "null", so such an entry is skipped rather than
            // posted.
            if (pageListDto != null) {
                Handler fHandler = fragment.handler;
                Message msg = Message.obtain(fHandler,
                        1000,
                        pageListDto);
                fragment.handler.sendMessage(msg);
            }
        }
    }

}
