/*
 * Completion callback for sending an appointment message in a conversation. It reaches the
 * fragment through owner.task, opens the chat screen on success and reports failure through the
 * fragment's loading dialog. Progress updates are cast to Message and passed to onMessageProgress,
 * which does nothing.
 */
package com.uc.searchbox.lifeservice.fragment;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.im.imkit.chat.controller.ChatImActivity;
import com.uc.searchbox.lifeservice.im.imkit.session.model.SingleSession;

class AppointmentSendCallback implements Callback {
    final ReservationCallback owner;
    final Conversation conversation;

    AppointmentSendCallback(ReservationCallback owner, Conversation conversation) {
        this.owner = owner;
        this.conversation = conversation;
    }

    @Override
    public void onProgress(Object data, int progress) {
        Message message = (Message) data;
        onMessageProgress(message, progress);
    }

    @Override
    public void onSuccess(Object data) {
        Message message = (Message) data;
        navigateToChat(message);
    }

    /**
     * The chat activity is started before finish() closes the current one. submitSubscribe then
     * runs on the fragment after finish() has been called, using the fragment's own service field.
     */
    public void navigateToChat(Message message) {
        owner.task.fragment.loadingDialog.dismissProgress();
        ChatImActivity.start(owner.task.fragment.getActivity(), new SingleSession(conversation),
                "View_Dialogue_Operate", "发送预 约消息",
                owner.task.service.serviceProvider, null);
        //直接关闭预约提交界面
        owner.task.fragment.getActivity().finish();
        owner.task.fragment.submitSubscribe(owner.task.fragment.service);
    }

    @Override
    public void onException(String code, String reason) {
        // On failure the current screen stays open: only the dialog is dismissed and the
        // appointment-failed text is shown.
        owner.task.fragment.loadingDialog.dismissProgress();
        owner.task.fragment.loadingDialog.showMessage(
                owner.task.fragment.getString(LifeServiceStringIds.appointment_failed));
    }

    public void onMessageProgress(Message message, int progress) {
    }
}
