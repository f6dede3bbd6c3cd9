/*
 * Processes a reconnect batch on the IM executor. Message models are converted and split by
 * conversation: messages for conversations already in the cache are bulk-inserted and announced
 * right away, and those for absent or parent conversations are parked in a task field. Next come
 * the last-message and user-profile updates, the storage of parked messages, a success ack, and a
 * server fetch for the missing conversations. The read, conversation, tag, private and notice
 * lists are then replayed through their updaters with a null channel. onAfterRpc uses the parked
 * map to attach the fetched conversations and announce those messages, so it only has work after
 * onExecuteRpc has started the fetch.
 */
package com.alibaba.wukong.im.push.handler;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.analytics.StatisticsTools;
import com.alibaba.wukong.base.AckUtils;
import com.alibaba.wukong.idl.im.models.ConversationNotificationModel;
import com.alibaba.wukong.idl.im.models.ConversationPrivateModel;
import com.alibaba.wukong.idl.im.models.DeliveryMessageStatusModel;
import com.alibaba.wukong.idl.im.models.MessageModel;
import com.alibaba.wukong.idl.im.models.MessageNoticeModel;
import com.alibaba.wukong.idl.im.models.MessageTagNoticeModel;
import com.alibaba.wukong.idl.im.models.OpenIdExModel;
import com.alibaba.wukong.idl.im.models.ReconnectMessageModel;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageListener;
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
import com.selrovel.service.dispatch.ReplyChannel;
import com.selrovel.service.dispatch.ServiceHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Handles "reconn" batches. Messages come first, then read statuses, conversation info, message
 * tags, private conversation settings and message notices, in that order.
 */
public class ReconnectHandler extends ServiceHandler<ReconnectMessageModel> {
    private final static String TAG = "ReconnectHandler";

    /**
     * Registers under the "reconn" key with ReconnectMessageModel as the payload class, in the
     * same way the status handler registers "status".
     */
    public ReconnectHandler() {
        super("reconn", ReconnectMessageModel.class);
    }

    /**
     * On the calling thread this only starts a trace and launches the task; all storage and acking
     * happen on the executor. A null batch is neither processed nor acked.
     */
    @Override
    public void onReceived(final ReconnectMessageModel reconnect, final ReplyChannel channel) {
        Log.v(TAG, "receive ReconnectMessageModel");

        if (null != reconnect) {
            // Ends the ReceiveReconnect duration metric for every non-null batch, before any
            // processing.
            StatisticsTools.endDuration("ReceiveReconnect", "totalTime");

            TraceWrapper traceWrp = null;
            try {
                traceWrp = TraceUtils.startTrace("[TAG] Reconnect start");

                // The List<ConversationImpl> result type is what getConversationsAndParent hands
                // back through callback, and it reaches onAfterRpc as mRpcResult.
                new IMTask<Void, List<ConversationImpl>>(null, true, IMContext.getInstance().getExecutor()) {
                    // This is a task field, not a local, because onAfterRpc needs it to match
                    // fetched conversations back to their parked messages.
                    final Map<String, List<MessageImpl>> absentConversation = new HashMap<String, List<MessageImpl>>();

                    // Two early returns follow failed bulk inserts. Both ack failure and skip the
                    // success ack, the conversation fetch and all the remaining lists.
                    @Override
                    public void onExecuteRpc(Void args, Callback<List<ConversationImpl>> callback) {
                        TraceWrapper traceWrp = null;
                        try {
                            traceWrp = TraceUtils.startTrace("[TAG] Reconnect exe");
                            // The channel's mid tags the trace, with an empty string when the
                            // channel is null.
                            traceWrp.infoWithTag("[Push] Recv recon", channel != null ? channel.getMid() : "");

                            // With no messages, the grouping and inserts are skipped.
                            // absentConversation then stays empty, so control goes straight to the
                            // success ack and the other lists.
                            if (reconnect.messageList != null
                                    && !reconnect.messageList.isEmpty()) {

                                // This counts every model in the list, including ones later
                                // dropped by conversion.
                                StatisticsTools.commitCountEvent("RecData", "Msg", reconnect.messageList.size());

                                // Holds messages per known conversation for bulk insertion.
                                final Map<String, List<MessageImpl>> conversationMessages = new HashMap<String, List<MessageImpl>>();
                                // Holds the newest message per known conversation, later passed to
                                // bulkUpdateLastMessage.
                                final Map<String, MessageImpl> conversationLastMessages = new HashMap<String, MessageImpl>();
                                // Holds profiles keyed by openId, so each user is updated once per
                                // batch.
                                final Map<Long, OpenIdExModel> needUpdateUsers = new HashMap<Long, OpenIdExModel>();
                                // Declared outside the loop and reused as the key in the insertion
                                // loop below.
                                String cid = null;
                                traceWrp.info("[Push] Recv msgs sz=" + reconnect.messageList.size());

                                for (MessageModel model : reconnect.messageList) {
                                    // Every model must carry a baseMessage.
                                    cid = model.baseMessage.conversationId;

                                    // The lookup can return null. The converter still receives it,
                                    // and a null result counts as absent in the check below.
                                    ConversationImpl coversation = IMModule
                                            .getInstance().getConversationCache()
                                            .queryByCid(cid);
                                    MessageImpl msg = MessageConverter
                                            .getMessageFromModel(model, IMContext.getInstance().getUid(), coversation);
                                    // Messages that fail conversion are dropped, and their
                                    // openIdEx is not used for user updates.
                                    if (msg != null) {
                                        // Messages for missing or parent conversations are parked
                                        // by cid. They are stored later, but only announced once
                                        // the conversation arrives from the server.
                                        if (ConversationImpl.isAbsentOrParent(coversation)) {
                                            // conversation should be get from server
                                            List<MessageImpl> msgs = absentConversation.get(cid);
                                            if (msgs == null) {
                                                msgs = new ArrayList<MessageImpl>();
                                                absentConversation.put(cid, msgs);
                                            }
                                            msgs.add(msg);

                                        } else {
                                            // get messages by cid
                                            List<MessageImpl> msgs = conversationMessages
                                                    .get(cid);
                                            if (msgs == null) {
                                                msgs = new ArrayList<MessageImpl>();
                                                conversationMessages.put(cid, msgs);
                                            }
                                            msgs.add(msg);

                                            // get last message of conversation
                                            MessageImpl conversationLastMessage = conversationLastMessages
                                                    .get(cid);
                                            // Keeps the newest message per conversation. On equal
                                            // createdAt the first one seen wins. For example,
                                            // times 100, 300, 200 leave 300.
                                            if (conversationLastMessage == null
                                                    || msg.createdAt() > conversationLastMessage.createdAt()) {
                                                conversationLastMessages.put(cid, msg);
                                            }
                                        }
                                        OpenIdExModel exModel = model.baseMessage.openIdEx;
                                        if (exModel != null) {
                                            // Keyed by openId, so a later message from the same
                                            // user replaces the earlier profile data.
                                            needUpdateUsers.put(exModel.openId, exModel);
                                        }
                                    }
                                }
                                // HashMap iteration order is unspecified, so conversations are
                                // inserted in no fixed order. A failure part way leaves the
                                // earlier conversations stored and announced, while last messages
                                // and users stay unchanged because the method returns.
                                for (Map.Entry<String, List<MessageImpl>> items : conversationMessages
                                        .entrySet()) {
                                    cid = items.getKey();
                                    List<MessageImpl> msgs = items.getValue();
                                    // Messages under an empty or null cid are not saved, though
                                    // any newest-message entry for that cid stays in
                                    // conversationLastMessages.
                                    if (TextUtils.isEmpty(cid) || msgs == null) {
                                        continue;
                                    }
                                    ArrayList<MessageImpl> succMsgs = null;
                                    try {
                                        succMsgs = IMModule
                                                .getInstance().getMessageCache()
                                                .bulkInsert(cid, msgs);
                                    } catch (WKException e) {
                                        // The error trace reports the size of the list that
                                        // failed, not the number stored.
                                        traceWrp.error("[Push] bulk save msg err cid="
                                                + cid + " sz=" + msgs.size());
                                        // The failure ack names the cid so the failing
                                        // conversation can be identified from the channel.
                                        AckUtils.ackFailed(channel, "save msgs fail, cid=" + cid);
                                        StatisticsTools.commitRateFailure("PushMsg", "Rec", "101007", "");
                                        // Returning here still runs the finally below, which ends
                                        // the executor-side trace.
                                        return;
                                    }
                                    // A null result is logged as an error or duplicate, and no add
                                    // event is posted for that conversation.
                                    if (succMsgs != null) {
                                        traceWrp.info("[Push] Save msgs succ cid="
                                                + cid + " sz=" + succMsgs.size());
                                        // The list is copied into an ArrayList<Message> because
                                        // onAdded takes the wider element type.
                                        MessageEventPoster.onAdded(new ArrayList<Message>(succMsgs),
                                                MessageListener.DataType.RECONNECT);
                                    } else {
                                        // The logged size is the attempted count, since no saved
                                        // count is available.
                                        traceWrp.error("[Push] Save msgs err or exist cid="
                                                + cid + " sz=" + msgs.size());
                                    }
                                }

                                // Covers every known conversation with messages, including those
                                // whose insert returned null.
                                IMModule
                                        .getInstance().getConversationCache()
                                        .bulkUpdateLastMessage(conversationLastMessages);

                                // Runs only when the message list was non-empty, using the
                                // de-duplicated profiles.
                                UserConverter.updateUsers(needUpdateUsers.values());
                            }

                            // insert the absent conversation
                            Set<String> absentIds = null;
                            // Parked messages are stored now, but their add events wait for
                            // onAfterRpc.
                            if (!absentConversation.isEmpty()) {
                                // This is a view of the task field's keys. It is copied into a new
                                // list before being handed to the fetch.
                                absentIds = absentConversation.keySet();
                                traceWrp.error("[Push] Conv not exist, sz="
                                        + absentConversation.size());
                                // The insert result for parked messages is discarded, so
                                // duplicates and new rows are not told apart here.
                                for (String cid : absentIds) {
                                    try {
                                        IMModule
                                                .getInstance().getMessageCache()
                                                .bulkInsert(cid, absentConversation.get(cid));
                                    } catch (WKException e) {
                                        // The trace names the absent cid whose insert failed.
                                        traceWrp.error("[Push] bulk save msg err, absent cid="
                                                + cid);
                                        // Failing here happens after known conversations and user
                                        // updates were already applied.
                                        AckUtils.ackFailed(channel, "save msgs fail, absent cid=" + cid);
                                        StatisticsTools.commitRateFailure("PushMsg", "Rec", "101007", "");
                                        return;
                                    }
                                }
                            }

                            // Success is acked before the conversation fetch and the remaining
                            // lists run. Later problems do not reach the channel.
                            AckUtils.ackSuccess(channel);
                            // The success rate is recorded only on this path. Both failure paths
                            // record 101007 failures instead.
                            StatisticsTools.commitRateSuccess("PushMsg", "Rec");
                            // callback is only handed on when conversations were missing. Only
                            // then can onAfterRpc receive conversations.
                            if (absentIds != null) {
                                // conversations are not found, get them from server
                                ConversationServiceImpl.getInstance().getConversationsAndParent(
                                        new ArrayList<String>(absentIds), callback);
                            }

                            // Each status goes through the same updater used for single pushes. An
                            // exception from any updater below escapes unhandled and skips the
                            // later lists, after the ack has already gone out.
                            if (reconnect.readList != null && !reconnect.readList.isEmpty()) {
                                for (DeliveryMessageStatusModel model : reconnect.readList) {
                                    // A null channel is passed because the whole batch is already
                                    // acked above.
                                    MessageSenderStatusUpdater.update(null, model);
                                }
                                // The count is the list size, whatever each update did.
                                StatisticsTools.commitCountEvent("RecData", "Read", reconnect.readList.size());
                            }

                            // Conversation info notices go through ConversationInfoUpdater with no
                            // channel, since the batch ack is already sent.
                            if (reconnect.conversationList != null && !reconnect.conversationList.isEmpty()) {
                                for (ConversationNotificationModel model : reconnect.conversationList) {
                                    ConversationInfoUpdater.update(null, model);
                                }
                                // This counts the conversation info notices received, not those
                                // applied.
                                StatisticsTools.commitCountEvent("RecData", "ConvInfo", reconnect.conversationList.size());
                            }

                            // Message tag notices are applied one by one with a null channel.
                            if (reconnect.messageTagList != null && !reconnect.messageTagList.isEmpty()) {
                                for (MessageTagNoticeModel model : reconnect.messageTagList) {
                                    MessagePrivateTagUpdater.update(null, model);
                                }
                                // This records how many tag notices arrived.
                                StatisticsTools.commitCountEvent("RecData", "MsgTag", reconnect.messageTagList.size());
                            }

                            // Private conversation settings follow the same per-item pattern with
                            // a null channel.
                            if (reconnect.conversationPrivateList != null && !reconnect.conversationPrivateList.isEmpty()) {
                                for (ConversationPrivateModel model : reconnect.conversationPrivateList) {
                                    ConversationPrivateUpdater.update(null, model);
                                }
                                // This records the count of private settings received.
                                StatisticsTools.commitCountEvent("RecData", "ConvPri", reconnect.conversationPrivateList.size());
                            }

                            // Message notices are last. If an earlier list throws, they are never
                            // reached.
                            if (reconnect.msgNoticeList != null && !reconnect.msgNoticeList.isEmpty()) {
                                for (MessageNoticeModel model : reconnect.msgNoticeList) {
                                    MessageInfoUpdater.update(null, model);
                                }
                                // This records how many message notices arrived.
                                StatisticsTools.commitCountEvent("RecData", "MsgInfo", reconnect.msgNoticeList.size());
                            }

                        } finally {
                            // Ends the executor-side trace on every exit, including the two early
                            // returns.
                            TraceUtils.endTrace(traceWrp);
                        }
                    }

                    @Override
                    public RPCResult onAfterRpc(RPCResult result) {
                        // The after phase keeps its own trace, separate from the two opened
                        // earlier.
                        TraceWrapper traceWrp = null;
                        try {
                            traceWrp = TraceUtils.startTrace("[TAG] Reconnect after");
                            // Conversations whose id was not parked give no list and are skipped.
                            if (result.mIsSuccess && result.mRpcResult != null) {
                                traceWrp.info("[Push] Rpc get conv suc");
                                // Each returned conversation is matched to its parked messages by
                                // conversationId.
                                List<? extends Conversation> convs = result.mRpcResult;

                                for (Conversation conv : convs) {
                                    List<MessageImpl> msgs = absentConversation.get(conv
                                            .conversationId());
                                    // Lists built in onExecuteRpc always hold at least one
                                    // message, so this mainly skips ids that were never parked.
                                    if (msgs != null && !msgs.isEmpty()) {
                                        for (MessageImpl msg : msgs) {
                                            // Assumes every fetched conversation is a
                                            // ConversationImpl.
                                            MessageConverter.setConversation(msg, (ConversationImpl) conv);
                                        }
                                        // One add event is posted per fetched conversation. If the
                                        // fetch fails, parked messages stay stored but are never
                                        // announced by this handler.
                                        MessageEventPoster.onAdded(new ArrayList<Message>(msgs),
                                                MessageListener.DataType.RECONNECT);
                                    }
                                }
                            }
                        } finally {
                            // Closes the after-phase trace even if the cast or the event posting
                            // throws.
                            TraceUtils.endTrace(traceWrp);
                        }
                        // The result is returned unchanged, so the task's own result handling
                        // still sees it.
                        return result;
                    }
                }.start();
            } finally {
                // Runs right after start(), so this trace covers only building and launching the
                // task, not its execution.
                TraceUtils.endTrace(traceWrp);
            }
        }
    }
}
