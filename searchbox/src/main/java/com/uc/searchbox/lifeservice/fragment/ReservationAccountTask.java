/*
 * First step of booking a service by message. Once the provider's messaging account loads, a
 * conversation is opened with its openId and ReservationCallback takes over to compose and send
 * the booking message. On error, the fragment's loading dialog is dismissed and the error is
 * shown.
 */
package com.uc.searchbox.lifeservice.fragment;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.engine.dto.service.IMAccount;
import com.uc.searchbox.engine.dto.service.Service;
import com.uc.searchbox.lifeservice.im.ImHelper;

class ReservationAccountTask extends JsonTaskCallback<IMAccount> {

    final ServiceSubscribeFragment fragment;
    final Service service;

    ReservationAccountTask(ServiceSubscribeFragment fragment, Service service) {
        this.fragment = fragment;
        this.service = service;
    }

    @Override
    public void onSuccess(IMAccount data) {
        onAccountLoaded(data);
    }

    public void onAccountLoaded(IMAccount account) {
        long openId = account.openId;
        ImHelper.createConversationWithCallback(fragment.getActivity(), new ReservationCallback(this), openId);
    }

    @Override
    public void onError(TaskError error) {
        fragment.loadingDialog.dismissProgress();
        fragment.loadingDialog.showError(error);
    }
}
