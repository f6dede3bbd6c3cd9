/*
 * Handles "status" pushes that report read progress for a sent message. Each received
 * DeliveryMessageStatusModel is logged under a trace tagged with the conversation and message ids,
 * then handed to MessageSenderStatusUpdater, which updates the cached counts and acknowledges the
 * push.
 */
package com.alibaba.wukong.im.push.handler;

import android.util.Log;

import com.alibaba.wukong.idl.im.models.DeliveryMessageStatusModel;
import com.alibaba.wukong.im.TraceUtils;
import com.alibaba.wukong.im.TraceWrapper;
import com.selrovel.service.dispatch.ReplyChannel;
import com.selrovel.service.dispatch.ServiceHandler;

public class MessageSenderStatusHandler extends ServiceHandler<DeliveryMessageStatusModel> {
    private final static String TAG = "MsgSenderStatusHandler";

    public MessageSenderStatusHandler() {
        // Registers under the "status" key so the dispatcher decodes payloads into
        // DeliveryMessageStatusModel.
        super("status", DeliveryMessageStatusModel.class);
    }

    @Override
    public void onReceived(DeliveryMessageStatusModel model, ReplyChannel replyChannel) {
        Log.v(TAG, "receive DeliveryMessageStatusModel");

        // A null model is only logged, with no trace, update or acknowledgement.
        if (null != model) {
            TraceWrapper traceWrp = null;
            try {
                // info, push
                traceWrp = TraceUtils.startTrace("[TAG] MsgSendStatus start");
                StringBuilder builder = new StringBuilder();
                builder.append("[Push] MsgSendStatus  cid=")
                        .append(model.conversationId)
                        .append(" mid=")
                        .append(model.messageId);
                // Tags the trace line with the reply channel's mid, or an empty string when no
                // channel came with the push.
                traceWrp.infoWithTag(builder.toString(), replyChannel != null ? replyChannel.getMid() : "");

                // update
                MessageSenderStatusUpdater.update(replyChannel, model);
            } finally {
                // Runs even when the update throws, so every started trace is closed.
                TraceUtils.endTrace(traceWrp);
            }
        }
    }
}
