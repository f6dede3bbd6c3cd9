/*
 * Entry points for sending order messages into an existing conversation and for starting the
 * pay-message flow. That flow passes through ConversationTask, then PayConversationCallback, then
 * PayMessageCallback.
 */
package com.uc.searchbox.lifeservice.im.imkit.message.sender;

import android.content.Context;

import com.alibaba.wukong.im.Conversation;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.engine.request3.ImUserTask;
import com.uc.searchbox.lifeservice.im.imkit.message.creator.ImMessageCreator;

public class MessageSender {

    public static void sendOrderMessage(Context context, Conversation conversation, String serviceType, String price, String orderTime, String orderNumber) {
        // Sent with no callback, so send failures are not reported here. The stats event is logged
        // right after the send call.
        ImMessageCreator.createOrderMessage("订单信息", serviceType, price, orderTime, orderNumber).sendTo(conversation, null);
        StatsReportHelper.onEventWithLabel(context, "View_Dialogue_Operate", "发送文字订单消息");
    }

    public static void sendAudioOrderMessage(Context context, Conversation conversation, String serviceType, String audioAddress, String audioLength, String orderNumber) {
        ImMessageCreator.createAudioOrderMessage("订单信息", serviceType, audioAddress, audioLength, orderNumber).sendTo(conversation, null);
        StatsReportHelper.onEventWithLabel(context, "View_Dialogue_Operate", "发送语音订单消息");
    }

    /**
     * Wraps a ConversationTask in an ImUserTask keyed by the user id as a string, then calls
     * deliverResult(null). The price and order number travel inside the ConversationTask to the
     * later pay message.
     */
    public static void startConversation(Context context, long userId, String price, String orderNumber) {
        ImUserTask task = new ImUserTask(new ConversationTask(price, orderNumber, context));
        task.setParams(String.valueOf(userId), null, null, null);
        task.deliverResult(null);
    }
}
