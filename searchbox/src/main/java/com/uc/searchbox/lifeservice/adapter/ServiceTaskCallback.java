/*
 * Receives a JSON task's result through onSuccess and onError, holding the RecommendCraftAdapter
 * passed to its constructor.
 */
package com.uc.searchbox.lifeservice.adapter;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;

class ServiceTaskCallback extends JsonTaskCallback<Object> {
    final RecommendCraftAdapter parent;

    ServiceTaskCallback(RecommendCraftAdapter parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object t) {

    }

    @Override
    public void onError(TaskError error) {

    }
}
