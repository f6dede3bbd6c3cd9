/*
 * Runnable that turns a page DTO into JSON with the shared Gson instance and stores it in
 * CacheManager under the given key; the fragment reference goes unused here.
 */
package com.uc.searchbox.lifeservice.fragment;

import com.uc.searchbox.baselib.cache.CacheManager;
import com.uc.searchbox.baselib.task.GsonProvider;
import com.uc.searchbox.engine.dto.account.PageListDto;

/**
 * 缓存保存
 */
class VicinityCacheSaveTask implements Runnable {
    final VicinityFragment fragment;
    final PageListDto dto;
    final String cacheKey;

    VicinityCacheSaveTask(VicinityFragment vicinityFragment, PageListDto pageListDto,
                          String key) {
        this.fragment = vicinityFragment;
        this.dto = pageListDto;
        this.cacheKey = key;
    }

    @Override
    public void run() {
        // The JSON is built when run() executes, not at construction, so it reflects the DTO's
        // contents at that moment.
        String json = GsonProvider.getGson().toJson(dto);
        CacheManager.getInstance().put(cacheKey, json);
    }
}
