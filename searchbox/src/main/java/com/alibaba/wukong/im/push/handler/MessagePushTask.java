/*
 * Stores a pushed message and keeps its conversation in step, running on the IM executor after
 * MessageHandler has built the message. onExecuteRpc first refreshes the user tag from the open-id
 * data, then inserts the message into the message cache. When the insert returns true, it either
 * fetches the conversation (if absent or a parent) through the task callback or updates the cached
 * conversation's last message. The push is acked as success when the insert returns normally, and
 * acked as failed with an alarm when the insert throws WKException. onAfterRpc handles a fetched
 * conversation: it binds the conversation to the message, resets unread counts for self-sent
 * messages, posts an added event when the conversation is visible, and sets the last message.
 */
package com.alibaba.wukong.im.push.handler;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.analytics.AnalyticsService;
import com.alibaba.wukong.analytics.StatisticsTools;
import com.alibaba.wukong.analytics.WKAlarm;
import com.alibaba.wukong.base.AckUtils;
import com.alibaba.wukong.idl.im.models.BaseMessageModel;
import com.alibaba.wukong.idl.im.models.OpenIdExModel;
import com.alibaba.wukong.im.TraceUtils;
import com.alibaba.wukong.im.TraceWrapper;
import com.alibaba.wukong.im.base.IMTask;
import com.alibaba.wukong.im.base.WKException;
import com.alibaba.wukong.im.context.IMContext;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.im.conversation.ConversationServiceImpl;
import com.alibaba.wukong.im.message.MessageConverter;
import com.alibaba.wukong.im.message.MessageEventPoster;
import com.alibaba.wukong.im.message.MessageImpl;
import com.alibaba.wukong.im.user.UserConverter;
import com.alibaba.wukong.im.utils.Utils;
import com.selrovel.service.dispatch.ReplyChannel;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

class MessagePushTask extends IMTask<Void, ConversationImpl> {
    final MessageHandler owner;
    final OpenIdExModel openIdModel;
    final BaseMessageModel model;
    final MessageImpl message;
    /**
     * The conversation MessageHandler found in the cache at receive time; null when it was not
     * cached.
     */
    final ConversationImpl conversation;
    final ReplyChannel ack;

    MessagePushTask(MessageHandler owner, Callback<ConversationImpl> callback,
                    boolean mainThread, Executor executor, OpenIdExModel openIdModel,
                    BaseMessageModel model, MessageImpl message,
                    ConversationImpl conversation, ReplyChannel ack) {
        super(callback, mainThread, executor);
        this.owner = owner;
        this.openIdModel = openIdModel;
        this.model = model;
        this.message = message;
        this.conversation = conversation;
        this.ack = ack;
    }

    @Override
    public void onExecuteRpc(Void voidParam, Callback<ConversationImpl> callback) {
        TraceWrapper tt = null;
        try {
            tt = TraceUtils.startTrace("[TAG] MsgPush exe");
            // openIdEx is optional in the push; when present, the user's tag is updated before the
            // message is stored.
            if (null != openIdModel) {
                UserConverter.updateUser(Utils.longValue(openIdModel.openId),
                        Utils.longValue(openIdModel.tag));
            }
            try {
                // If insert returns false, the conversation update is skipped, but the push is
                // still acked as success below.
                if (IMModule.getInstance().getMessageCache().insert(model.conversationId, message)) {
                    tt.info("[Push] save msg suc");
                    // An absent or parent conversation is fetched asynchronously, and its last
                    // message is set in onAfterRpc instead of here.
                    if (ConversationImpl.isAbsentOrParent(conversation)) {
                        ConversationServiceImpl.getInstance().getConversationAndParent(
                                model.conversationId, callback);
                    } else {
                        IMModule.getInstance().getConversationCache().updateLastMessage(
                                model.conversationId, message);
                    }
                }
                // Reached after either branch of the insert check, so a normal return yields one
                // success ack and one success rate event.
                AckUtils.ackSuccess(ack);
                StatisticsTools.commitRateSuccess("PushMsg", "Msg");
            } catch (WKException e) {
                tt.error("[Push] save msg err");
                // The failure ack, an alarm carrying the message id, and a failure rate event are
                // all issued for the same error, and the exception is not rethrown.
                AckUtils.ackFailed(ack, "save msg err");
                Map<String, String> params = new HashMap<String, String>();
                params.put("messageId", "" + model.messageId);
                WKAlarm alarm = new WKAlarm();
                alarm.moduleName = "im";
                alarm.extra = params;
                alarm.subtype = 201;
                alarm.desc = "消息入DB失败";
                AnalyticsService.getInstance().alarm(alarm);
                StatisticsTools.commitRateFailure("PushMsg", "Msg",
                        "101007", "");
            }
        } finally {
            TraceUtils.endTrace(tt);
        }
    }

    @Override
    public RPCResult onAfterRpc(RPCResult result) {
        TraceWrapper tt = null;
        try {
            tt = TraceUtils.startTrace("[TAG] MsgPush after");
            if (result.mIsSuccess && result.mRpcResult != null) {
                MessageConverter.setConversation(message, result.mRpcResult);
                // For a message sent by the current user, unread counts are set to all members but
                // the sender; for example, 3 members give 2 unread out of 3.
                if (message.senderId() == IMContext.getInstance().getUid()) {
                    tt.info("[Push] Self reset unread count");
                    IMModule.getInstance().getMessageCache().updateUnreadCount(
                            result.mRpcResult.conversationId(),
                            message, result.mRpcResult.totalMembers() - 1,
                            result.mRpcResult.totalMembers());
                }

                // A hidden conversation raises no added event but still gets its last message
                // updated below.
                if (ConversationImpl.isVisible(result.mRpcResult)) {
                    MessageEventPoster.onAdded(message);
                }
                IMModule.getInstance().getConversationCache().updateLastMessage(model.conversationId, message);
            }
        } finally {
            TraceUtils.endTrace(tt);
        }
        return result;
    }
}
