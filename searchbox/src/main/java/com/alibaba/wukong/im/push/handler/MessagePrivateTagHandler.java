/*
 * Receives "msgTag" pushes as MessageTagNoticeModel, traces the conversation, message and member
 * tag with the push mid, and passes them with the reply channel to MessagePrivateTagUpdater, which
 * looks up the cached message and starts the tag update task.
 */
package com.alibaba.wukong.im.push.handler;

import android.util.Log;

import com.alibaba.wukong.idl.im.models.MessageTagNoticeModel;
import com.alibaba.wukong.im.TraceUtils;
import com.alibaba.wukong.im.TraceWrapper;
import com.selrovel.service.dispatch.ReplyChannel;
import com.selrovel.service.dispatch.ServiceHandler;

/**
 * Handler for "msgTag" pushes, which set this member's private tag and extension on a stored
 * message.
 */
public class MessagePrivateTagHandler
        extends ServiceHandler<MessageTagNoticeModel> {

    private static final String TAG = "MsgPriTagHandler";

    public MessagePrivateTagHandler() {
        super("msgTag", MessageTagNoticeModel.class);
    }

    @Override
    public void onReceived(final MessageTagNoticeModel model, final ReplyChannel closure) {
        Log.v(TAG, "receive MessageTagNoticeModel");
        // A null model gets no ack from this handler.
        if (null != model) {
            // Declared outside try so finally can end it; it stays null if startTrace throws.
            TraceWrapper tt = null;
            try {
                tt = TraceUtils.startTrace("[TAG] MsgPriTag start");
                // With a null closure the tag is empty, yet the null closure still reaches the
                // updater.
                tt.infoWithTag("[Push] MsgPriTag  cid=" + model.conversationId + " mid="
                        + model.messageId + " tag=" + model.memberTag,
                        closure != null ? closure.getMid() : "");
                // Acking is left to MessagePrivateTagUpdateTask.
                MessagePrivateTagUpdater.update(closure, model);
            } finally {
                TraceUtils.endTrace(tt);
            }
        }
    }

}
