/*
 * Receives conversation-change pushes under the "convex" key and logs the conversation id with the
 * reply's mid. It then hands the model and reply to ConversationInfoUpdater, which applies the
 * change and sends the ack.
 */
package com.alibaba.wukong.im.push.handler;

import android.util.Log;

import com.alibaba.wukong.idl.im.models.ConversationNotificationModel;
import com.alibaba.wukong.im.TraceUtils;
import com.alibaba.wukong.im.TraceWrapper;
import com.selrovel.service.dispatch.ReplyChannel;
import com.selrovel.service.dispatch.ServiceHandler;

/**
 * Conversation info modification
 */
public class ConversationInfoHandler extends ServiceHandler<ConversationNotificationModel> {

    private static final String TAG = "ConvNotifyHandler";

    public ConversationInfoHandler() {
        super("convex", ConversationNotificationModel.class);
    }

    @Override
    public void onReceived(final ConversationNotificationModel model, ReplyChannel reply) {
        Log.v(TAG, "receive ConversationNotificationModel");
        // A null model is dropped here without any ack.
        if (model == null) {
            return;
        }

        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] ConvNotify start");
            // reply may be null, in which case an empty string is logged in place of its mid.
            trace.infoWithTag("[Push] ConvNotify  cid=" + model.conversationId, reply != null ? reply.getMid() : "");

            ConversationInfoUpdater.update(reply, model);
        } finally {
            TraceUtils.endTrace(trace);
        }
    }

}
