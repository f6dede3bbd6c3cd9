/*
 * Callback for posting reservation info that only logs success or failure under the
 * ServiceSubscribe tag, ignores the returned data and changes no state.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.util.Log;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;

class PostReservationTask extends JsonTaskCallback<Object> {

    final ServiceSubscribeFragment fragment;

    PostReservationTask(ServiceSubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object data) {
        Log.d("ServiceSubscribe", "PostReservationInfoTask success");
    }

    @Override
    public void onError(TaskError error) {
        Log.d("ServiceSubscribe", "PostReservationInfoTask fail");
    }
}
