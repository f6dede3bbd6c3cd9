/*
 * Handles the voice-file upload for a SendOrderController: on success it stores the returned URL
 * in the controller's voiceFilePath and then calls submitOrder(2, false); on failure it cancels
 * all tasks owned by the controller's fragment, hides progress and shows the error in the progress
 * dialog.
 */
package com.uc.searchbox.lifeservice.order.send;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;
import com.uc.searchbox.engine.dto.account.UploadDto;

class VoiceUploadCallback extends JsonTaskCallback {
    private final SendOrderController owner;

    VoiceUploadCallback(SendOrderController controller) {
        owner = controller;
    }

    @Override
    public void onSuccess(Object result) {
        UploadDto dto = (UploadDto) result;
        onUploaded(dto);
    }

    public void onUploaded(UploadDto dto) {
        owner.voiceFilePath = dto.url;
        owner.submitOrder(2, false);
    }

    @Override
    public void onError(TaskError error) {
        ThreadPoolManager.getInstance().cancelOwnerTasks(owner.fragment, true);
        owner.dismissProgress();
        owner.progressDialog.showError(error);
    }
}
