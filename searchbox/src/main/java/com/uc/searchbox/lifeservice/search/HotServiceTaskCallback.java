/*
 * Receives the hot-service request result. On success it hands the list to the fragment's
 * HotServiceView and refreshes the adapter; on error it falls back to the fragment's cached hot
 * services.
 */
package com.uc.searchbox.lifeservice.search;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.engine.dto.service.HotService;

import java.util.List;

class HotServiceTaskCallback extends JsonTaskCallback<List<HotService>> {
    final SearchFragment fragment;

    HotServiceTaskCallback(SearchFragment paramSearchFragment) {
        this.fragment = paramSearchFragment;
    }

    @Override
    public void onError(TaskError paramTaskError) {
        this.fragment.loadCachedHotServices();
    }

    @Override
    public void onSuccess(List<HotService> paramList) {
        // setView returns early on a null or empty list, so an empty success only refreshes the
        // adapter.
        this.fragment.hotServiceView.setView(paramList);
        this.fragment.adapter.notifyDataSetChanged();
    }
}
