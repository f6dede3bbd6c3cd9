/*
 * Once the voice order task succeeds, this callback posts an audio order message into the
 * conversation and leaves the screen. With no conversation it shows a notice instead, and on error
 * it shows the error. It reads and clears fields of the shared SendOrderController, so the voice
 * path and recording must be set there before the task runs.
 */
package com.uc.searchbox.lifeservice.order.send;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.engine.dto.order.Order;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.im.imkit.message.sender.MessageSender;

/**
 * Voice counterpart of the text order callback. Unlike that one, it never resets selectedTime.
 */
class SendVoiceOrderCallback extends JsonTaskCallback {
    private final SendOrderController owner;

    SendVoiceOrderCallback(SendOrderController controller) {
        owner = controller;
    }

    @Override
    public void onSuccess(Object result) {
        // A result that is not an Order makes this cast throw.
        Order order = (Order) result;
        onVoiceOrderSent(order);
    }

    public void onVoiceOrderSent(Order order) {
        owner.dismissProgress();
        if (owner.mConversation != null) {
            // The length label is the recorded seconds followed by a double quote, e.g. 12 becomes
            // 12".
            MessageSender.sendAudioOrderMessage(owner.mActivity, owner.mConversation, owner.sellerName,
                    owner.voiceFilePath, owner.voicePresenter.getRecordedSeconds() + "\"", order.orderId + "");
            // Cleared only after the message is sent. With no conversation, the uploaded URL stays
            // in voiceFilePath.
            owner.voiceFilePath = null;
            owner.back();
        } else {
            owner.dismissProgress();
            owner.progressDialog.showMessage(owner.mActivity
                    .getString(LifeServiceStringIds.send_order_session_empty));
        }
    }

    @Override
    public void onError(TaskError error) {
        // Failure leaves voiceFilePath set.
        owner.dismissProgress();
        owner.progressDialog.showError(error);
    }
}
