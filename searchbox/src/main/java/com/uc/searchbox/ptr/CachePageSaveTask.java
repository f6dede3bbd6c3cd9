/*
 * Serializes one page of list data to JSON with the shared Gson and stores the string in the
 * shared cache under the given key, where CachedPageLoadTask reads it back by the same key. The
 * work happens only when run is called.
 */
package com.uc.searchbox.ptr;

import com.uc.searchbox.baselib.cache.CacheManager;
import com.uc.searchbox.baselib.task.GsonProvider;
import com.uc.searchbox.engine.dto.account.PageListDto;

/**
 * 缓存页面数据任务
 * 
 */
class CachePageSaveTask implements Runnable {

    final PullToRefreshBaseListFragment fragment;

    final PageListDto pageListDto;

    final String cacheKey;

    CachePageSaveTask(PullToRefreshBaseListFragment fragment, PageListDto pageListDto,
            String cacheKey) {
        this.fragment = fragment;
        this.pageListDto = pageListDto;
        this.cacheKey = cacheKey;
    }

    @Override
    public void run() {
        String pageListDtoJson = GsonProvider.getGson().toJson(pageListDto);

        CacheManager.getInstance().put(cacheKey, pageListDtoJson);
    }

}
