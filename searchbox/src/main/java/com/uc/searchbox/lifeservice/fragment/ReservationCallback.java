/*
 * Handles the conversation opened for a booking. On success it builds a text from the service
 * title, the description field and the chosen time, and sends it as a reserve message into that
 * conversation, with AppointmentSendCallback handling the send result. If the conversation fails,
 * it dismisses the loading dialog and shows appointment_failed. Progress updates are ignored.
 */
package com.uc.searchbox.lifeservice.fragment;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.im.imkit.message.creator.ImMessageCreator;

class ReservationCallback implements Callback<Conversation> {

    final ReservationAccountTask task;

    ReservationCallback(ReservationAccountTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(final Conversation conversation) {
        sendReservationMessage(conversation);
    }

    public void sendReservationMessage(Conversation conversation) {
        // The fields are read when the conversation arrives, not when booking was tapped, so edits
        // made in between end up in the message.
        String msgContent = "您好，我预定的是" + task.service.serviceTitle +
                "，" + task.fragment.descEdit.getText() +
                "，时间是" + task.fragment.timeView.getText() + "。";
        ImMessageCreator.createReserveMessage("服务预约", msgContent, task.service)
                .sendTo(conversation, new AppointmentSendCallback(this, conversation));
    }

    @Override
    public void onProgress(Conversation data, int progress) {
        onSendProgress(data, progress);
    }

    @Override
    public void onException(String code, String reason) {
        task.fragment.loadingDialog.dismissProgress();
        task.fragment.loadingDialog.showMessage(task.fragment.getString(LifeServiceStringIds.appointment_failed));
    }

    public void onSendProgress(Conversation conversation, int progress) {
    }
}
