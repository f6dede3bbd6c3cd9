/*
 * Handles the vicinity home request. On success the fragment gets the data and then requests the
 * tao list; on error it reports the failure to the fragment and the loading dialog.
 */
package com.uc.searchbox.lifeservice.fragment;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.engine.dto.vicinity.HomePageVicinity;

class VicinityHomeCallback extends JsonTaskCallback {
    final VicinityFragment fragment;

    VicinityHomeCallback(VicinityFragment vicinityFragment) {
        this.fragment = vicinityFragment;
    }

    @Override
    public void onSuccess(Object data) {
        HomePageVicinity pageVicinity = (HomePageVicinity) data;
        showVicinity(pageVicinity);
    }

    public void showVicinity(HomePageVicinity pageVicinity) {
        fragment.onDataReceived(pageVicinity);
        fragment.requestTaoList();
    }

    @Override
    public void onError(TaskError error) {
        // Exceptions from either error handler are caught and printed, so they do not propagate
        // out of onError.
        try {
            fragment.onLoadError(error);
            fragment.loadingDialog.showTaskError(error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
