/*
 * Marks pushed message ids as read, grouped by conversation. In onExecuteRpc, each entry's
 * conversation is checked in the conversation cache. Cached, non-parent conversations get their
 * read status updated at once, and when resetUnreadCount is set, their unread counts are cleared
 * in one batch. Ids for absent or parent conversations are parked in absentConversation, and those
 * conversations are fetched through the callback. onAfterRpc then applies the parked ids and the
 * unread reset to each fetched conversation.
 */
package com.alibaba.wukong.im.push.handler;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.base.AckUtils;
import com.alibaba.wukong.idl.im.models.DeliveryMessageReadStatusModel;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.TraceUtils;
import com.alibaba.wukong.im.TraceWrapper;
import com.alibaba.wukong.im.base.IMTask;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.im.conversation.ConversationServiceImpl;
import com.alibaba.wukong.im.utils.Utils;
import com.selrovel.service.dispatch.ReplyChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

final class MessageReceiverStatusTask extends IMTask<Void, List<ConversationImpl>> {
    /**
     * Raw list; its elements are cast to DeliveryMessageReadStatusModel when iterated.
     */
    final List readStatusList;
    final boolean resetUnreadCount;
    final ReplyChannel ack;
    // message ids of conversations not yet cached locally; applied once they are fetched
    final Map<String, List<Long>> absentConversation = new HashMap<String, List<Long>>();

    MessageReceiverStatusTask(Callback<List<ConversationImpl>> callback, boolean mainThread,
                              Executor executor, List readstatusList, boolean resetUnreadCount, ReplyChannel ack) {
        super(callback, mainThread, executor);
        this.readStatusList = readstatusList;
        this.resetUnreadCount = resetUnreadCount;
        this.ack = ack;
    }

    @Override
    public void onExecuteRpc(Void voidParam, Callback<List<ConversationImpl>> callback) {
        TraceWrapper tt = null;
        try {
            tt = TraceUtils.startTrace("[TAG] MsgRecverStatus exe");
            if (readStatusList != null && !readStatusList.isEmpty()) {
                // ids and cids cover only conversations found in the cache; cids holds the same
                // keys as ids, as a set for the array passed to resetUnreadCount.
                final Map<String, List<Long>> ids = new HashMap<String, List<Long>>();
                final Set<String> cids = new HashSet<String>();
                // Example: entries (c1,10), (c1,11) and (c2,5), with c1 cached and c2 absent, give
                // ids {c1:[10,11]} and absentConversation {c2:[5]}.
                for (DeliveryMessageReadStatusModel model : (List<DeliveryMessageReadStatusModel>) readStatusList) {
                    String cid = model.conversationId;
                    long mid = Utils.longValue(model.messageId);
                    if (ConversationImpl.isAbsentOrParent(
                            IMModule.getInstance().getConversationCache().queryByCid(cid))) {
                        List<Long> absents = absentConversation.get(cid);
                        if (absents == null) {
                            absents = new ArrayList<Long>();
                            absentConversation.put(cid, absents);
                        }
                        absents.add(mid);
                        continue;
                    }

                    cids.add(cid);
                    List<Long> messages = ids.get(cid);
                    if (messages == null) {
                        messages = new ArrayList<Long>();
                        ids.put(cid, messages);
                    }
                    messages.add(mid);
                }
                // The batch reset covers only cached conversations; fetched ones are reset one by
                // one in onAfterRpc.
                if (!ids.isEmpty()) {
                    for (Map.Entry<String, List<Long>> entry : ids.entrySet()) {
                        IMModule.getInstance().getMessageCache().updateReadStatus(
                                entry.getKey(), entry.getValue());
                    }
                    if (resetUnreadCount) {
                        IMModule.getInstance().getConversationCache().resetUnreadCount(
                                cids.toArray(new String[cids.size()]));
                    }
                }
                // The fetch is requested even when absentConversation is empty, in which case the
                // id list is empty.
                ArrayList<String> ids2 = new ArrayList<String>(absentConversation.keySet());
                ConversationServiceImpl.getInstance().getConversationsAndParent(
                        ids2, callback);
            }
        } finally {
            TraceUtils.endTrace(tt);
        }
        // Sits outside the try, so the success ack is sent even for a null or empty list where no
        // fetch happens; an exception thrown in the try propagates and skips it.
        AckUtils.ackSuccess(ack);
    }

    @Override
    public RPCResult onAfterRpc(RPCResult result) {
        if (result.mIsSuccess && result.mRpcResult != null) {
            // The reset goes through the cache entry for cid, so the fetched conversation is
            // expected to be in the conversation cache by now.
            for (Conversation conversation : result.mRpcResult) {
                String cid = conversation.conversationId();
                if (resetUnreadCount) {
                    IMModule.getInstance().getConversationCache().queryByCid(cid).resetUnreadCount();
                }
                // The ids parked for this cid in onExecuteRpc.
                List<Long> mids = absentConversation.get(cid);
                IMModule.getInstance().getMessageCache().updateReadStatus(cid, mids);
            }
        }
        return result;
    }
}
