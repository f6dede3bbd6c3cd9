/*
 * Reports the order-submission result back to a SendOrderController by reading and writing its
 * fields directly. A successful result is cast to Order and handled in onOrderSent, which hides
 * progress and then either posts an order message into the controller's conversation and goes
 * back, or, with no conversation, shows the empty-session text in the progress dialog. A failure
 * hides progress and shows the error in that dialog.
 */
package com.uc.searchbox.lifeservice.order.send;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.engine.dto.order.Order;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.im.imkit.message.sender.MessageSender;

class SendOrderCallback extends JsonTaskCallback {
    private final SendOrderController owner;

    SendOrderCallback(SendOrderController controller) {
        owner = controller;
    }

    @Override
    public void onSuccess(Object result) {
        Order order = (Order) result;
        onOrderSent(order);
    }

    public void onOrderSent(Order order) {
        // selectedTime goes back to 1L once the order is sent; on error it stays, as the screen
        // still shows it.
        owner.selectedTime = 1L;
        owner.dismissProgress();
        if (owner.mConversation != null) {
            // The message carries the price field's text, the trimmed service-time text and the
            // order id turned into a string.
            MessageSender.sendOrderMessage(owner.mActivity, owner.mConversation, owner.sellerName,
                    owner.contentView.getPriceInfoEditText().getText().toString(), owner.contentView
                            .getServiceTimeTextView().getText().toString().trim(), order.orderId + "");
            owner.back();
        } else {
            owner.dismissProgress();
            owner.progressDialog.showMessage(owner.mActivity.getString(LifeServiceStringIds.send_order_session_empty));
        }

    }

    @Override
    public void onError(TaskError error) {
        owner.dismissProgress();
        owner.progressDialog.showError(error);
    }
}
