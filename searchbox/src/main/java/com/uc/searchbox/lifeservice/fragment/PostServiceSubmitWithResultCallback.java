/*
 * Callback for submitting a service whose result is returned. On success it closes the progress,
 * shows a toast, broadcasts the returned Service locally under com.uc.action.EDIT_PRICE, and hands
 * it back to the caller as the activity result. Failure closes the progress and reports the error.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.engine.dto.service.Service;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;

class PostServiceSubmitWithResultCallback extends JsonTaskCallback {
    final PostServiceFragment postServiceFragment;

    PostServiceSubmitWithResultCallback(PostServiceFragment postServiceFragment) {
        this.postServiceFragment = postServiceFragment;
    }

    @Override
    public void onSuccess(Object t) {
        onServicePostedWithResult((Service) t);
    }

    public void onServicePostedWithResult(Service model) {
        // 成功后返回
        postServiceFragment.loadingDialog.dismissProgress();
        postServiceFragment.loadingDialog.showToast(postServiceFragment.getString(LifeServiceStringIds.post_service_success_hint));

        // 发起价格更新广播
        Intent intent = new Intent("com.uc.action.EDIT_PRICE");
        intent.putExtra("extra.service", model);
        // LocalBroadcastManager delivers the intent only inside this app, to receivers registered
        // for that action.
        LocalBroadcastManager.getInstance(postServiceFragment.getActivity()).sendBroadcast(intent);

        // A separate Intent carries the same model back to the screen that started this activity.
        final Intent data = new Intent();
        data.putExtra("extra.service", model);
        // The result is set before finish so the caller receives the data.
        postServiceFragment.getActivity().setResult(Activity.RESULT_OK, data);
        postServiceFragment.getActivity().finish();
    }

    @Override
    public void onError(TaskError error) {
        postServiceFragment.loadingDialog.dismissProgress();
        postServiceFragment.loadingDialog.onTaskResult(error);
    }
}
