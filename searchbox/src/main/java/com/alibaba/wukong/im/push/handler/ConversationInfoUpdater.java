/*
 * Applies a pushed conversation notification to the local conversation cache inside an IMTask on
 * the context executor. The cached conversation is looked up first. If it is absent or a parent,
 * it is fetched through the conversation service, unless the push says kicked, quit or disbanded.
 * Otherwise one of four branches runs, in priority order: disband, kick, quit, then a general
 * field update. Message clearing depends on the cache call's result, and the ack is sent after
 * whichever branch ran.
 */
package com.alibaba.wukong.im.push.handler;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.base.AckUtils;
import com.alibaba.wukong.idl.im.models.ConversationNotificationModel;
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
 * Update conversation info
 */
public class ConversationInfoUpdater {

    public static void update(final ReplyChannel ack, final ConversationNotificationModel model) {

        if (model == null) {
            return;
        }

        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] ConvInfo start");
            trace.info("[Push] Recv conv info cid=" + model.conversationId);

            // The task is built with a null callback; callback2 is used only to carry the
            // conversation when one must be fetched.
            new IMTask<Void, ConversationImpl>(null, false, IMContext.getInstance().getExecutor()) {

                @Override
                public void onExecuteRpc(Void args, final Callback<ConversationImpl> callback2) {

                    TraceWrapper trace2 = null;
                    try {
                        trace2 = TraceUtils.startTrace("[TAG] ConvInfo exe");

                        /*
                         * 会话信息更新
                         */

                        String conversationId = model.conversationId;
                        boolean isKicked = Utils.booleanValue(model.isKicked);
                        boolean isQuit = Utils.booleanValue(model.isQuit);
                        boolean isDisband = Utils.booleanValue(model.isDisband);

                        ConversationImpl c = IMModule.getInstance().getConversationCache().queryByCid(conversationId);
                        if (ConversationImpl.isAbsentOrParent(c)) {
                            trace2.error("[Push] Conv null");
                            // When any of the three flags is set, no fetch is started and the push
                            // is only acknowledged.
                            if (!isKicked && !isQuit && !isDisband) { // need to get conversation info
                                ConversationServiceImpl.getInstance().getConversationAndParent(conversationId, callback2);
                            }
                        } else {
                            // Flags are tested in this order, so only the first one set applies;
                            // e.g. isKicked and isDisband both true takes the disband branch and
                            // never sets KICKOUT.
                            if (isDisband) {
                                trace2.info("[Push] disband");
                                boolean updateStatus = IMModule.getInstance().getConversationCache().updateStatus(model.conversationId, ConversationStatus.DISBAND);
                                // Messages are cleared only when updateStatus returns true.
                                if (updateStatus) {
                                    IMModule.getInstance().getMessageCache().clearMessage(model.conversationId);
                                }
                            } else if (isKicked) {
                                trace2.info("[Push] kick out");
                                // A kicked conversation keeps its cached messages; only its status
                                // changes.
                                IMModule.getInstance().getConversationCache().updateStatus(model.conversationId, ConversationStatus.KICKOUT);
                            } else if (isQuit) {
                                trace2.info("[Push] is quit");
                                boolean remove = IMModule.getInstance().getConversationCache().remove(model.conversationId);
                                // Quitting removes the conversation entry itself, and its messages
                                // are cleared only when remove returns true.
                                if (remove) {
                                    IMModule.getInstance().getMessageCache().clearMessage(model.conversationId);
                                }
                            } else {
                                trace2.info("[Push] Conv change");
                                // Any non-NORMAL status, such as an earlier KICKOUT, is reset
                                // before the fields are overwritten.
                                if (c.status() != ConversationStatus.NORMAL) { // status abnormal, restore
                                    IMModule.getInstance().getConversationCache().updateStatus(model.conversationId, ConversationStatus.NORMAL);
                                }
                                // Each field is written from the model as is, without comparing it
                                // to the cached value; numeric and flag fields go through the
                                // Utils converters.
                                IMModule.getInstance().getConversationCache().updateTitle(conversationId, model.title);
                                IMModule.getInstance().getConversationCache().updateIcon(conversationId, model.icon);
                                IMModule.getInstance().getConversationCache().updateMemberCount(conversationId, Utils.intValue(model.memberCount));

                                IMModule.getInstance().getConversationCache().updateTag(conversationId, Utils.longValue(model.tag));
                                IMModule.getInstance().getConversationCache().updateExtension(conversationId, model.extension);
                                IMModule.getInstance().getConversationCache().updateAuthority(conversationId, Utils.intValue(model.authority));
                                IMModule.getInstance().getConversationCache().updateMemberLimit(conversationId, Utils.intValue(model.memberLimit));
                                IMModule.getInstance().getConversationCache().updateGroupLevel(conversationId, Utils.intValue(model.superGroup));
                            }
                        }
                    } finally {
                        TraceUtils.endTrace(trace2);
                    }

                    // Reached on every branch once the work above returns, including the fetch
                    // branch, and after trace2 has been ended.
                    AckUtils.ackSuccess(ack);
                }
            }.start();
        } finally {
            // The outer trace ends as soon as start returns.
            TraceUtils.endTrace(trace);
        }
    }
}
