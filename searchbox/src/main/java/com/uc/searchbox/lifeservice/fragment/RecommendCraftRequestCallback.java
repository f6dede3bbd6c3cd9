/*
 * Callback for the recommend craft request. On success it marks the fragment initialized, stores
 * the entity, and requests the first craft page with the request type it was built with. On
 * failure it reports to the fragment and the loading dialog. Both paths catch and print any
 * exception, so an error in these steps does not leave the callback.
 */
package com.uc.searchbox.lifeservice.fragment;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.baselib.util2.Logger;
import com.uc.searchbox.engine.dto.vicinity.RecommendCraftEntity;

class RecommendCraftRequestCallback extends JsonTaskCallback {

    final RecommendCraftFragment recommendCraftFragment;
    final int requestType;

    RecommendCraftRequestCallback(RecommendCraftFragment recommendCraftFragment, int requestType) {
        this.recommendCraftFragment = recommendCraftFragment;
        this.requestType = requestType;
    }

    @Override
    public void onSuccess(Object t) {
        onRecommendCraftLoaded((RecommendCraftEntity) t);
    }

    public void onRecommendCraftLoaded(final RecommendCraftEntity model) {
        Logger.debug("RecommendCraftFragment", "onSuccess--");
        try {

            recommendCraftFragment.initialized = true;
            recommendCraftFragment.craftEntity = model;
            // initialized and craftEntity are set before requestCraftPage runs, so they stay set
            // even if the page request throws.
            recommendCraftFragment.requestCraftPage(null, 0, requestType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(TaskError error) {
        Logger.debug("RecommendCraftFragment", "onFailure--");
        try {
            // If onLoadError throws, the loading dialog is skipped, because both calls share one
            // try block.
            recommendCraftFragment.onLoadError(error);
            recommendCraftFragment.loadingDialog.onTaskResult(error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
