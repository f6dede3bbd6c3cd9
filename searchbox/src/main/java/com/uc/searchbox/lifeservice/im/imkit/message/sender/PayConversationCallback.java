/*
 * Receives the conversation created for a pay flow and sends the pay message into it, using the
 * price, order number and context held by the ConversationTask. Progress is ignored and failures
 * are only logged.
 */
package com.uc.searchbox.lifeservice.im.imkit.message.sender;

import android.util.Log;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.lifeservice.im.imkit.message.creator.ImMessageCreator;

class PayConversationCallback
        implements Callback {
    final ConversationTask task;

    PayConversationCallback(ConversationTask task) {
        this.task = task;
    }

    public void onConversationProgress(Conversation conversation, int progress) {
    }

    @Override
    public void onException(String code, String reason) {
        Log.e("pay messagge", "getOnlineServiceList conversation failed");
    }

    @Override
    public void onProgress(Object result, int progress) {
        onConversationProgress((Conversation) result, progress);
    }

    @Override
    public void onSuccess(Object result) {
        sendPayMessage((Conversation) result);
    }

    public void sendPayMessage(Conversation conversation) {
        // The price gets 元 appended, so a price of "30" becomes "30元". The send reports back to a
        // new PayMessageCallback.
        ImMessageCreator.createPayMessage("支付信息", this.task.price + "元", this.task.orderNumber).sendTo(conversation, new PayMessageCallback(this));
        StatsReportHelper.onEventWithLabel(this.task.context, "View_Dialogue_Operate", "发送付款消息");
    }
}
