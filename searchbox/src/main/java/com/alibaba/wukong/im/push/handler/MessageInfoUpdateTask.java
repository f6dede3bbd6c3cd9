/*
 * Applies a pushed message-info notice (recall status or extension) to a message already in the
 * local cache, then acks the push. onExecuteRpc writes to the cache. If the message's conversation
 * is absent or a parent, it also requests that conversation through the conversation service with
 * the task callback. onAfterRpc then binds the fetched conversation to the message and posts an
 * added event. When the message is missing from the cache, the push is acked as failed, a
 * PushFail/MsgInfo count is committed, and nothing is written or fetched.
 */
package com.alibaba.wukong.im.push.handler;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.analytics.StatisticsTools;
import com.alibaba.wukong.base.AckUtils;
import com.alibaba.wukong.idl.im.models.MessageNoticeModel;
import com.alibaba.wukong.im.base.IMTask;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.im.conversation.ConversationServiceImpl;
import com.alibaba.wukong.im.message.MessageConverter;
import com.alibaba.wukong.im.message.MessageEventPoster;
import com.alibaba.wukong.im.message.MessageImpl;
import com.alibaba.wukong.utils.Utils;
import com.selrovel.service.dispatch.ReplyChannel;

import java.util.concurrent.Executor;

final class MessageInfoUpdateTask extends IMTask<Void, ConversationImpl> {
    /**
     * Null when the cache had no entry for the notice's ids; onExecuteRpc checks this first.
     */
    final MessageImpl message;
    final ReplyChannel ack;
    final MessageNoticeModel model;

    MessageInfoUpdateTask(Callback<ConversationImpl> callback, boolean mainThread,
                          Executor executor, MessageImpl message, ReplyChannel ack,
                          MessageNoticeModel model) {
        super(callback, mainThread, executor);
        this.message = message;
        this.ack = ack;
        this.model = model;
    }

    @Override
    public void onExecuteRpc(Void voidParam, Callback<ConversationImpl> callback) {
        if (null == message) {
            AckUtils.ackFailed(ack, "msg null");
            StatisticsTools.commitCountEvent("PushFail", "MsgInfo", 1.0);
        } else {
            // recall status 1 marks a recalled message
            if (Utils.intValue(model.recallStatus) == 1) {
                // Only one field is written per notice: a recalled notice's extension is not
                // stored, and any other notice's recall status is not stored.
                IMModule.getInstance().getMessageCache().updateRecallStatus(
                        model.conversationId, message, model.recallStatus);
            } else {
                IMModule.getInstance().getMessageCache().updateExtension(
                        model.conversationId, message, model.extension);
            }
            if (ConversationImpl.isAbsentOrParent(message.conversation())) {
                ConversationServiceImpl.getInstance().getConversationAndParent(
                        model.conversationId, callback);
            }
            // The success ack is sent right after the fetch is requested, without waiting for the
            // conversation to arrive.
            AckUtils.ackSuccess(ack);
        }
    }

    @Override
    public RPCResult onAfterRpc(RPCResult result) {
        // The added event is posted only when a conversation came back from the fetch.
        if (result.mIsSuccess && result.mRpcResult != null) {
            MessageConverter.setConversation(message, result.mRpcResult);
            MessageEventPoster.onAdded(message);
        }
        return result;
    }
}
