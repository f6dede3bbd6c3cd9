/*
 * Receives pushed chat messages on the "msg" service channel and turns each one into a local
 * message before handing it to MessagePushTask. onReceived wraps the pushed BaseMessageModel in a
 * MessageModel marked unread for the receiver. It adds sender read counts when the conversation is
 * already cached, converts the model using the current user id, and starts the task on the shared
 * IM executor. The trace opened for this step is closed in finally, so it ends even if conversion
 * or task start throws. Acknowledging the push is left to the task, which receives the reply
 * channel.
 */
package com.alibaba.wukong.im.push.handler;

import android.util.Log;

import com.alibaba.wukong.idl.im.models.BaseMessageModel;
import com.alibaba.wukong.idl.im.models.MessageModel;
import com.alibaba.wukong.idl.im.models.OpenIdExModel;
import com.alibaba.wukong.idl.im.models.ReceiverMessageStatusModel;
import com.alibaba.wukong.idl.im.models.SenderMessageStatusModel;
import com.alibaba.wukong.im.Message.ReadStatus;
import com.alibaba.wukong.im.TraceUtils;
import com.alibaba.wukong.im.TraceWrapper;
import com.alibaba.wukong.im.context.IMContext;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.im.message.MessageConverter;
import com.alibaba.wukong.im.message.MessageImpl;
import com.selrovel.service.dispatch.ReplyChannel;
import com.selrovel.service.dispatch.ServiceHandler;

public class MessageHandler extends ServiceHandler<BaseMessageModel> {

    private static final String TAG = "MessageHandler";

    public MessageHandler() {
        // Registers under the service name "msg"; payloads on that channel are decoded as
        // BaseMessageModel.
        super("msg", BaseMessageModel.class);
    }

    @Override
    public void onReceived(final BaseMessageModel model, final ReplyChannel closure) {
        Log.v(TAG, "receive BaseMessageModel");
        // A null payload is dropped: no trace is opened and nothing is acked on the channel.
        if (null != model) {
            TraceWrapper tt = null;
            try {
                tt = TraceUtils.startTrace("[TAG] MsgPush start");
                // The channel's mid tags the log line; with no channel an empty tag is used.
                tt.infoWithTag(
                        "[Push] Recv msg " + model.messageId + " cid=" + model.conversationId,
                        closure != null ? closure.getMid() : "");
                MessageModel messageModel = new MessageModel();
                messageModel.baseMessage = model;
                messageModel.receiverMessageStatus = new ReceiverMessageStatusModel();
                messageModel.receiverMessageStatus.readStatus = ReadStatus.UNREAD.typeValue();
                // May be null when the conversation is not cached yet; the sender status then
                // stays unset, and MessagePushTask fetches the conversation after the insert.
                ConversationImpl conversation = IMModule.getInstance().getConversationCache()
                        .queryByCid(model.conversationId);
                if (conversation != null) {
                    messageModel.senderMessageStatus = new SenderMessageStatusModel();
                    // Every member except the sender starts as unread; for example, a 5-member
                    // conversation gives unReadCount 4 and totalCount 5.
                    messageModel.senderMessageStatus.unReadCount =
                            conversation.totalMembers() - 1;
                    messageModel.senderMessageStatus.totalCount = conversation.totalMembers();
                }
                MessageImpl message = MessageConverter
                        .getMessageFromModel(messageModel,
                                IMContext.getInstance().getUid(), conversation);
                OpenIdExModel openId = model.openIdEx;
                // The callback is null, so the task's result is consumed only by its own
                // onAfterRpc.
                new MessagePushTask(this, null, true,
                        IMContext.getInstance().getExecutor(), openId, model, message,
                        conversation, closure).start();
            } finally {
                TraceUtils.endTrace(tt);
            }
        }
    }

}
