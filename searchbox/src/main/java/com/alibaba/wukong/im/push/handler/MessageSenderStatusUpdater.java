/*
 * Applies a read-status push to a locally cached sent message. update reads the unread and total
 * counts from the push, with 0 when status is absent, and starts an IMTask on the shared IM
 * executor. The task looks the message up by server id, falling back to its local uuid. It lowers
 * the cached unread count and acknowledges success, or acknowledges failure when neither lookup
 * finds the message. When the message's conversation is absent or a parent, the conversation is
 * fetched and onAfterRpc attaches it to the message before posting an added event.
 */
package com.alibaba.wukong.im.push.handler;

import android.text.TextUtils;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.analytics.StatisticsTools;
import com.alibaba.wukong.base.AckUtils;
import com.alibaba.wukong.idl.im.models.DeliveryMessageStatusModel;
import com.alibaba.wukong.im.TraceUtils;
import com.alibaba.wukong.im.TraceWrapper;
import com.alibaba.wukong.im.base.IMTask;
import com.alibaba.wukong.im.context.IMContext;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.im.conversation.ConversationServiceImpl;
import com.alibaba.wukong.im.message.MessageConverter;
import com.alibaba.wukong.im.message.MessageEventPoster;
import com.alibaba.wukong.im.message.MessageImpl;
import com.alibaba.wukong.im.utils.Utils;
import com.selrovel.service.dispatch.ReplyChannel;

public class MessageSenderStatusUpdater {
    public static void update(final ReplyChannel channel, final DeliveryMessageStatusModel model) {
        TraceWrapper traceWrp = null;
        if (null != model) {
            try {
                traceWrp = TraceUtils.startTrace("[TAG] MsgSendStatus start");
                // Looked up once, before the task starts; the task and onAfterRpc both use this
                // captured reference.
                final MessageImpl msg = IMModule.getInstance().getMessageCache()
                        .getMessage(model.conversationId, model.messageId);
                final int oldUnreadCnt = model.status == null ? 0 : Utils
                        .intValue(model.status.unReadCount);
                final int totalMsgCnt = model.status == null ? 0 : Utils
                        .intValue(model.status.totalCount);
                StringBuilder builder = new StringBuilder();
                builder.append("[Push] Recv msg send status ")
                        .append(model.messageId)
                        .append(" uuid=")
                        .append(model.uuid)
                        .append(" cid=")
                        .append(model.conversationId)
                        .append(" unread=")
                        .append(oldUnreadCnt);
                traceWrp.info(builder.toString());

                new IMTask<Void, ConversationImpl>(null, true, IMContext.getInstance()
                        .getExecutor()) {

                    @Override
                    public void onExecuteRpc(Void args, Callback<ConversationImpl> callback) {
                        TraceWrapper traceWrp = null;
                        try {
                            traceWrp = TraceUtils.startTrace("[TAG] MsgSendStatus exe");
                            // Cache miss by server id: the message may still be stored only under
                            // the local id that the uuid names, for the current user.
                            if (msg == null) {
                                if (!TextUtils.isEmpty(model.uuid)) {
                                    MessageImpl msg2 = IMModule
                                            .getInstance()
                                            .getMessageCache()
                                            .getByLocalId(model.conversationId,
                                                    IMContext.getInstance().getUid(), model.uuid);
                                    if (msg2 != null) {
                                        traceWrp.info("[Push] msg null, local exist");
                                        // The fallback path updates the counts by local id and
                                        // never fetches the conversation.
                                        IMModule.getInstance().getMessageCache().updateUnreadCountByLocalId(model.conversationId, msg2, oldUnreadCnt, totalMsgCnt);
                                        AckUtils.ackSuccess(channel);
                                        return;
                                    }
                                }
                                traceWrp.error("[Push] msg not exist");
                                // Neither lookup matched, so the push is acknowledged as failed
                                // and one PushFail/Read count is recorded.
                                AckUtils.ackFailed(channel, "msg null");
                                StatisticsTools.commitCountEvent("PushFail", "Read", 1.0);

                            } else {
                                // Counts are only ever lowered. For example, cached 5 and pushed 3
                                // updates the cache, while cached 3 and pushed 3, or pushed 4,
                                // leaves it as is.
                                if (msg.unReadCount() > oldUnreadCnt) {
                                    boolean updateSucc = IMModule
                                            .getInstance()
                                            .getMessageCache()
                                            .updateUnreadCount(model.conversationId, msg,
                                                    oldUnreadCnt, totalMsgCnt);
                                    StringBuilder builder = new StringBuilder();
                                    builder.append("[Push] msg exist, update ").append(updateSucc);
                                    traceWrp.info(builder.toString());
                                    // The task's callback is passed on here and nowhere else, so a
                                    // conversation result can only reach onAfterRpc when msg is
                                    // non-null.
                                    if (ConversationImpl.isAbsentOrParent(msg.conversation())) {
                                        // conversation is not found, get it from server
                                        ConversationServiceImpl.getInstance().getConversationAndParent(
                                                model.conversationId, callback);
                                    }
                                }

                                // A message that was found is acknowledged as successful even when
                                // its count was not lowered or the cache update returned false.
                                AckUtils.ackSuccess(channel);
                            }
                        } finally {
                            TraceUtils.endTrace(traceWrp);
                        }
                    }

                    @Override
                    public RPCResult onAfterRpc(RPCResult result) {
                        // A conversation is attached and the message announced only when the fetch
                        // succeeded and returned a conversation.
                        if (result.mIsSuccess && result.mRpcResult != null) {
                            MessageConverter.setConversation(msg, result.mRpcResult);
                            MessageEventPoster.onAdded(msg);
                        }
                        return result;
                    }
                }.start();

            } finally {
                TraceUtils.endTrace(traceWrp);
            }
        }
    }
}
