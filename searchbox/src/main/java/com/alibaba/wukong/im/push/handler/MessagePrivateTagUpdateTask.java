/*
 * Applies a pushed per-member tag notice to a cached message: it writes the member tag and the
 * member extension into the message cache, then acks. If the message's conversation is absent or a
 * parent, it is fetched through the conversation service with the task callback. onAfterRpc then
 * attaches that conversation to the message and posts an added event. A missing cached message
 * gives a failed ack and a PushFail/MsgTag count, and no cache write happens.
 */
package com.alibaba.wukong.im.push.handler;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.analytics.StatisticsTools;
import com.alibaba.wukong.base.AckUtils;
import com.alibaba.wukong.idl.im.models.MessageTagNoticeModel;
import com.alibaba.wukong.im.base.IMTask;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.im.conversation.ConversationServiceImpl;
import com.alibaba.wukong.im.message.MessageConverter;
import com.alibaba.wukong.im.message.MessageEventPoster;
import com.alibaba.wukong.im.message.MessageImpl;
import com.alibaba.wukong.im.utils.Utils;
import com.selrovel.service.dispatch.ReplyChannel;

import java.util.concurrent.Executor;

final class MessagePrivateTagUpdateTask extends IMTask<Void, ConversationImpl> {
    final MessageImpl message;
    final ReplyChannel ack;
    final MessageTagNoticeModel model;

    MessagePrivateTagUpdateTask(Callback<ConversationImpl> callback, boolean mainThread,
                                Executor executor, MessageImpl message,
                                ReplyChannel ack, MessageTagNoticeModel model) {
        super(callback, mainThread, executor);
        this.message = message;
        this.ack = ack;
        this.model = model;
    }

    @Override
    public void onExecuteRpc(Void voidParam, Callback<ConversationImpl> callback) {
        if (null == message) {
            AckUtils.ackFailed(ack, "msg null");
            StatisticsTools.commitCountEvent("PushFail", "MsgTag", 1.0);
        } else {
            // Both writes run for every notice, tag first and then extension; memberTag is passed
            // through Utils.longValue before storing.
            IMModule.getInstance().getMessageCache().updatePrivateTag(model.conversationId, message,
                    Utils.longValue(model.memberTag));
            IMModule.getInstance().getMessageCache().updatePrivateExtension(model.conversationId, message,
                    model.memberExtension);
            if (ConversationImpl.isAbsentOrParent(message.conversation())) {
                ConversationServiceImpl.getInstance().getConversationAndParent(
                        model.conversationId, callback);
            }
            // Acked before any conversation fetch completes.
            AckUtils.ackSuccess(ack);
        }
    }

    @Override
    public RPCResult onAfterRpc(RPCResult result) {
        // The added event is posted only when the fetch returned a conversation.
        if (result.mIsSuccess && result.mRpcResult != null) {
            MessageConverter.setConversation(message, result.mRpcResult);
            MessageEventPoster.onAdded(message);
        }
        return result;
    }
}
