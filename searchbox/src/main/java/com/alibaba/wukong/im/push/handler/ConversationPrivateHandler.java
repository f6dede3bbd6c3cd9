/*
 * Receives conversation private-setting pushes under the "conp" key and logs the conversation id
 * with the reply's mid. It then passes the model and reply to ConversationPrivateUpdater, which
 * applies them and sends the ack.
 */
package com.alibaba.wukong.im.push.handler;

import android.util.Log;

import com.alibaba.wukong.idl.im.models.ConversationPrivateModel;
import com.alibaba.wukong.im.TraceUtils;
import com.alibaba.wukong.im.TraceWrapper;
import com.selrovel.service.dispatch.ReplyChannel;
import com.selrovel.service.dispatch.ServiceHandler;

/**
 * Conversation private info modification
 */
public class ConversationPrivateHandler extends ServiceHandler<ConversationPrivateModel> {

    private static final String TAG = "ConvPriHandler";

    public ConversationPrivateHandler() {
        super("conp", ConversationPrivateModel.class);
    }

    @Override
    public void onReceived(final ConversationPrivateModel model, ReplyChannel reply) {
        Log.v(TAG, "receive ConversationSortModel");
        // A null model returns here with no ack sent.
        if (model == null) {
            return;
        }

        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] ConvPri start");
            // An empty string stands in for the mid when reply is null.
            trace.infoWithTag("[Push] ConvPri cid=" + model.conversationId, reply != null ? reply.getMid() : "");

            ConversationPrivateUpdater.update(reply, model);
        } finally {
            TraceUtils.endTrace(trace);
        }
    }

}
