/*
 * Applies a pushed private-settings model to the cached conversation inside an IMTask on the
 * context executor: the top sort value, the hide flag and the notification switch. A missing or
 * parent conversation is fetched instead. Otherwise each setting is written only when its
 * condition below holds. The ack is sent after either path.
 */
package com.alibaba.wukong.im.push.handler;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.base.AckUtils;
import com.alibaba.wukong.idl.im.models.ConversationPrivateModel;
import com.alibaba.wukong.im.Conversation.ConversationStatus;
import com.alibaba.wukong.im.TraceUtils;
import com.alibaba.wukong.im.TraceWrapper;
import com.alibaba.wukong.im.base.IMTask;
import com.alibaba.wukong.im.context.IMContext;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.im.conversation.ConversationServiceImpl;
import com.alibaba.wukong.im.utils.Utils;
import com.selrovel.service.dispatch.ReplyChannel;

/**
 * Update conversation private info
 */
public class ConversationPrivateUpdater {

    public static void update(final ReplyChannel ack, final ConversationPrivateModel model) {

        if (model == null) {
            return;
        }

        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] ConvPri start");
            trace.info("[Push] Recv conv pri cid=" + model.conversationId);

            new IMTask<Void, ConversationImpl>(null, false, IMContext.getInstance().getExecutor()) {

                @Override
                public void onExecuteRpc(Void args, final Callback<ConversationImpl> callback2) {
                    String conversationId = model.conversationId;
                    ConversationImpl c = IMModule.getInstance().getConversationCache().queryByCid(conversationId);
                    if (ConversationImpl.isAbsentOrParent(c)) {
                        // Unlike the info updater, this fetch happens regardless of any flag in
                        // the model.
                        ConversationServiceImpl.getInstance().getConversationAndParent(conversationId, callback2);
                    } else {
                        long sort = Utils.longValue(model.sort);
                        // Only notificationOff equal to 1 turns notifications off; e.g. 0 gives
                        // notificationOn true.
                        boolean notificationOn = Utils.intValue(model.notificationOff) != 1;

                        if (sort != c.getTop()) {
                            IMModule.getInstance().getConversationCache().updateTop(conversationId, sort);
                        }
                        // Hiding applies only to a NORMAL conversation, and its messages are
                        // cleared only when hideConversations returns true.
                        if (model.hide != null && model.hide) {
                            if (c.status() == ConversationStatus.NORMAL) {
                                boolean hideConversations = IMModule.getInstance().getConversationCache().hideConversations(conversationId);
                                if (hideConversations) {
                                    IMModule.getInstance().getMessageCache().clearMessage(conversationId);
                                }
                            }
                        }
                        // A null notificationOff leaves the setting untouched; otherwise the
                        // setting is written only if it differs from the cached one.
                        if (model.notificationOff != null) {
                            if (notificationOn != c.isNotificationEnabled()) {
                                IMModule.getInstance().getConversationCache().updateNotification(conversationId, notificationOn);
                            }
                        }
                    }

                    // Sent on both paths once the work above returns.
                    AckUtils.ackSuccess(ack);
                }
            }.start();
        } finally {
            TraceUtils.endTrace(trace);
        }
    }
}
