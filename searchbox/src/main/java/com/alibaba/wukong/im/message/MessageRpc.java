/*
 * Sends message operations to the server and hands the converted replies back through
 * caller-supplied callbacks. Each public method first checks its arguments; a bad one is reported
 * to the callback, if there is one, as code "101002" with a PARAMETER_ERR reason, and the method
 * returns without sending anything. Otherwise it builds a handler whose convertDo turns the
 * server's reply model into SDK objects. Most methods then log a trace line keyed by the handler's
 * id and call the service interface through RpcClientFactory. readMessages instead goes through
 * SyncEngine with a SyncRequestHandler. The only state the class holds is the send timeout
 * constant; every result arrives asynchronously through the handler.
 */
package com.alibaba.wukong.im.message;

import android.text.TextUtils;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.analytics.StatisticsTools;
import com.alibaba.wukong.idl.im.client.IDLMessageService;
import com.alibaba.wukong.idl.im.client.IDLMessageStatusService;
import com.alibaba.wukong.idl.im.client.IDLSendService;
import com.alibaba.wukong.idl.im.models.MemberMessageStatusModel;
import com.alibaba.wukong.idl.im.models.MessageModel;
import com.alibaba.wukong.idl.im.models.SendResultModel;
import com.alibaba.wukong.idl.im.models.UnReadMemberModel;
import com.alibaba.wukong.im.Message.MessageStatus;
import com.alibaba.wukong.im.MessageReceiver;
import com.alibaba.wukong.im.TraceUtils;
import com.alibaba.wukong.im.base.IMUtils;
import com.alibaba.wukong.im.base.RPCRequestHandler;
import com.alibaba.wukong.im.base.RequestTimeoutFilter;
import com.alibaba.wukong.im.context.IMContext;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.im.user.UserConverter;
import com.alibaba.wukong.im.utils.Utils;
import com.alibaba.wukong.sync.SyncEngine;
import com.alibaba.wukong.sync.SyncRequestHandler;
import com.selrovel.msgpack.rpc.RpcClientFactory;
import com.selrovel.protocol.core.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageRpc {

    /**
     * Timeout passed to the RequestTimeoutFilter that sendMessage installs. No other method here
     * uses it.
     */
    private static final long DEFAULT_SEND_TIMEOUT = 120000;

    /**
     * Sends a locally built message and, on success, writes the server-assigned fields back into
     * the same impl object. The callback therefore receives the caller's own instance rather than
     * a copy.
     */
    public void sendMessage(final MessageImpl impl, Callback<MessageImpl> callback) {
        if (null == impl) {
            if (null != callback) {
                callback.onException(
                        "101002",
                        "PARAMETER_ERR message is null");
            }
            return;
        }

        RPCRequestHandler<SendResultModel, MessageImpl> handler =
                new RPCRequestHandler<SendResultModel, MessageImpl>(callback) {

                    @Override
                    public MessageImpl convertDo(SendResultModel result) {
                        // A null reply makes convertDo return null, and impl is left untouched in
                        // that case.
                        if (null == result) {
                            return null;
                        }

                        // The server's id and creation time replace whatever local values impl
                        // held before sending.
                        impl.mMid = Utils.longValue(result.messageId);
                        impl.mCreatedAt = Utils.longValue(result.createdAt);
                        // Last-modify starts equal to the creation time, so a freshly sent message
                        // carries a single timestamp.
                        impl.mLastModify = impl.mCreatedAt;
                        impl.mMessageStatus = MessageStatus.SENT;

                        // The reply's model is optional. When it is absent, the unread and total
                        // counts keep their previous values.
                        if (null != result.model) {
                            impl.mUnreadCount = Utils.intValue(result.model.unReadCount);
                            impl.mTotalCount = Utils.intValue(result.model.totalCount);
                        }

                        return impl;
                    }
                };

        // The trace entry is keyed by the handler's id, so later log lines for this request can be
        // matched to it.
        TraceUtils.traceInfo(handler.getMid(), "[TAG] MsgRpc", "[RPC] sendMsg");

        // The filter is added before send is called, so it already applies to this request.
        handler.addBeforeFiler(new RequestTimeoutFilter(DEFAULT_SEND_TIMEOUT));
        // The outgoing model is built from impl together with the current user's nick from
        // IMContext.
        RpcClientFactory.get(IDLSendService.class).send(
                MessageConverter.buildMessageModel(impl, IMContext.getInstance().getNick()),
                handler);
    }

    /**
     * Marks the listed messages as read through the sync engine instead of a direct RPC. The
     * extension map is handed to the SyncRequestHandler, and success or failure is also recorded
     * against the request URL.
     */
    public void readMessages(
            final Map<String, String> extension,
            List<Long> listMessageId,
            final Callback<Void> callback) {
        // A null or empty id list is rejected before any handler is created.
        if (null == listMessageId || listMessageId.isEmpty()) {
            if (null != callback) {
                callback.onException(
                        "101002",
                        "PARAMETER_ERR messageIds is null or empty");
            }
            return;
        }

        SyncRequestHandler<Void> updateHandler = new SyncRequestHandler<Void>(extension) {

            // The callback is notified before the statistics are committed, so a caller sees the
            // result even if no request builder is available.
            @Override
            public void onSuccess(Void result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
                Request.Builder builder = getRequestBuilder();
                // The builder can be null. In that case no rate statistic is recorded, but the
                // callback has already run.
                if (builder != null) {
                    StatisticsTools.commitRateSuccess(builder.url());
                }
            }

            @Override
            public void onException(String code, String reason) {
                // The base handling runs first, then the caller is told, then the failure is
                // recorded with an empty third argument.
                super.onException(code, reason);
                if (callback != null) {
                    callback.onException(code, reason);
                }
                Request.Builder builder = getRequestBuilder();
                if (builder != null) {
                    StatisticsTools.commitRateFailure(builder.url(), code, "");
                }
            }
        };

        SyncEngine.get(IDLMessageStatusService.class).updateToRead(
                listMessageId, updateHandler);
    }

    /**
     * Fetches the members who have not read a message. The server's models are converted into
     * MessageReceiver objects by UserConverter.
     */
    public void getUnreadMembers(
            long messageId, final Callback<List<MessageReceiver>> callback) {
        // Ids of zero or below are rejected, so only positive message ids reach the server.
        if (messageId <= 0) {
            if (null != callback) {
                callback.onException("101002",
                        "PARAMETER_ERR invalid messageId");

            }
            return;
        }

        RPCRequestHandler<List<UnReadMemberModel>, List<MessageReceiver>> handler =
                new RPCRequestHandler<List<UnReadMemberModel>, List<MessageReceiver>>(callback) {

                    // the result is converted and delivered in onSuccess instead
                    @Override
                    public List<MessageReceiver> convertDo(List<UnReadMemberModel> result) {
                        return null;
                    }

                    @Override
                    public void onSuccess(List<UnReadMemberModel> models) {
                        // This override does not call super.onSuccess. UserConverter receives the
                        // callback itself and is responsible for delivering the converted list.
                        UserConverter.convertUnreadMembers(models, callback);
                    }
                };
        TraceUtils.traceInfo(handler.getMid(), "[TAG] MsgRpc", "[RPC] unreadMembers");
        RpcClientFactory.get(IDLMessageService.class).listUnreadMembers(messageId, handler);
    }

    /**
     * Loads one page of up to count messages in a conversation, going upwards or downwards from
     * the creation time of base. Each returned model is converted against the cached conversation.
     */
    public void listMessages(final String conversationId,
                             MessageImpl base, boolean isOrderUp, int count,
                             Callback<List<MessageImpl>> callback) {
        if (TextUtils.isEmpty(conversationId)) {
            if (null != callback) {
                callback.onException(
                        "101002",
                        "PARAMETER_ERR conversationId is empty");
            }
            return;
        }

        RPCRequestHandler<List<MessageModel>, List<MessageImpl>> handler =
                new RPCRequestHandler<List<MessageModel>, List<MessageImpl>>(callback, 5000L) {
                    @Override
                    public List<MessageImpl> convertDo(List<MessageModel> result) {
                        // In this handler, success is recorded in convertDo and failure in
                        // onException.
                        StatisticsTools.commitRateSuccess(getUrl());
                        List<MessageImpl> messages = new ArrayList<MessageImpl>();
                        if (null != result) {
                            // The conversation is looked up once per reply, and that single
                            // instance is shared by every converted message.
                            ConversationImpl conversationImpl = IMModule.getInstance()
                                    .getConversationCache()
                                    .queryByCid(conversationId);

                            for (MessageModel messageModel : result) {
                                // Null entries in the reply are skipped, so the list handed back
                                // can be shorter than the server's list. A null reply yields an
                                // empty list, never null.
                                if (null != messageModel) {
                                    messages.add(MessageConverter.getMessageFromModel(messageModel,
                                            IMContext.getInstance().getUid(),
                                            conversationImpl));
                                }
                            }
                        }
                        return messages;
                    }

                    @Override
                    public void onException(String code, String reason) {
                        super.onException(code, reason);
                        StatisticsTools.commitRateFailure(getUrl(), code, "");
                    }
                };

        // The anchor is the creation time of base, or 0 when there is no base. Example: with
        // isOrderUp false and base null, createAt goes 0 → Long.MAX_VALUE below. With isOrderUp
        // true and base null, it stays 0.
        long createAt = 0L;
        if (null == base) {
            createAt = 0L;
        } else {
            createAt = base.mCreatedAt;
        }

        // without an anchor message, paging downwards starts from the newest message
        if (!isOrderUp && createAt <= 0) {
            createAt = Long.MAX_VALUE;
        }

        TraceUtils.traceInfo(handler.getMid(), "[TAG] MsgRpc", "[RPC] listMsgs");

        RpcClientFactory.get(IDLMessageService.class).listMessages(
                conversationId, isOrderUp, createAt, count, handler);
    }

    /**
     * Forwards an existing message to another conversation. On success it builds a new local
     * MessageImpl describing the forwarded copy, so the source message is never modified.
     */
    public void forward(
            final MessageImpl messageImpl, final String toConversationId,
            Callback<MessageImpl> callback) {
        if (null == messageImpl) {
            if (null != callback) {
                callback.onException(
                        "101002",
                        "PARAMETER_ERR forward message is null");
            }
            return;
        }
        // Both the message and the target conversation id must be present; each failure has its
        // own reason text.
        if (TextUtils.isEmpty(toConversationId)) {
            if (null != callback) {
                callback.onException(
                        "101002",
                        "PARAMETER_ERR toConversationId is empty");
            }
            return;
        }

        // One uuid serves both as the key sent in the forward request and as the local id of the
        // resulting copy. This ties the server reply to the message built in convertDo.
        final String key = IMUtils.uuid();

        RPCRequestHandler<SendResultModel, MessageImpl> handler =
                new RPCRequestHandler<SendResultModel, MessageImpl>(callback) {
                    @Override
                    public MessageImpl convertDo(SendResultModel result) {
                        StatisticsTools.commitRateSuccess(getUrl());
                        // Success is recorded before the null check, so a null reply still counts
                        // as a success, and convertDo then returns null.
                        if (null == result) {
                            return null;
                        }

                        // The copy starts from the source message's fields and then has its
                        // conversation, ids, timestamps and status replaced by the values of the
                        // forward.
                        MessageImpl baseMessage = MessageImpl.newInstance();
                        MessageConverter.copyMessage(messageImpl, baseMessage, false);
                        baseMessage.mConversation = IMModule.getInstance()
                                .getConversationCache()
                                .queryByCid(toConversationId);
                        baseMessage.mLocalId = key;
                        // The copy's sender is the current user, because the current user is the
                        // one forwarding it.
                        baseMessage.mSenderId = IMContext.getInstance().getUid();
                        baseMessage.mMid = Utils.longValue(result.messageId);
                        baseMessage.mCreatedAt = Utils.longValue(result.createdAt);
                        baseMessage.mLastModify = baseMessage.mCreatedAt;
                        baseMessage.mMessageStatus = MessageStatus.SENT;
                        // The copy is flagged as read, since it is the current user's own outgoing
                        // message.
                        baseMessage.mIsRead = true;

                        if (null != result.model) {
                            baseMessage.mUnreadCount = Utils.intValue(result.model.unReadCount);
                            baseMessage.mTotalCount = Utils.intValue(result.model.totalCount);
                        }

                        // doAfter is called only once every field of the copy has been set.
                        baseMessage.doAfter();

                        return baseMessage;
                    }

                    @Override
                    public void onException(String code, String reason) {
                        super.onException(code, reason);
                        StatisticsTools.commitRateFailure(getUrl(), code, "");
                    }
                };

        TraceUtils.traceInfo(handler.getMid(), "[TAG] MsgRpc", "[RPC] fwdMsg");

        // The request carries the source message's server id, template id and push model, not its
        // content.
        RpcClientFactory.get(IDLSendService.class).forward(
                MessageConverter.buildForwardModel(key, messageImpl.mMid, toConversationId,
                        IMContext.getInstance().getNick(), messageImpl.mTemplateId,
                        messageImpl.mXPNPushModel), handler);
    }

    /**
     * Updates a per-member tag on a message for the listed open ids. The message id must be
     * positive and the list non-empty; conversationId is passed through unchecked.
     */
    public void updateMemberTag(long messageId, long conversationId, List<Long> listOpenId,
                                Callback<Void> callback) {
        if (messageId <= 0) {
            if (null != callback) {
                callback.onException("101002",
                        "PARAMETER_ERR invalid messageId");
            }
            return;
        }
        if (null == listOpenId || listOpenId.isEmpty()) {
            if (null != callback) {
                callback.onException("101002",
                        "PARAMETER_ERR openIds is null or empty");
            }
            return;
        }
        RPCRequestHandler<Void, Void> handler =
                new RPCRequestHandler<Void, Void>(callback) {

                    // There is no payload to convert, so the Void reply is passed straight
                    // through.
                    @Override
                    public Void convertDo(Void result) {
                        return result;
                    }
                };
        TraceUtils.traceInfo(handler.getMid(), "[TAG] MsgRpc", "[RPC] updateMsgPriTag");
        RpcClientFactory.get(IDLMessageService.class).
                updateMemberTag(listOpenId, messageId, conversationId, handler);
    }

    /**
     * Same checks as updateMemberTag. The extension map is forwarded as given, without any check.
     */
    public void updateMemberExtension(long messageId, Map<String, String> extension,
                                      List<Long> listOpenId, Callback<Void> callback) {
        if (messageId <= 0) {
            if (null != callback) {
                callback.onException("101002",
                        "PARAMETER_ERR invalid messageId");
            }
            return;
        }
        if (null == listOpenId || listOpenId.isEmpty()) {
            if (null != callback) {
                callback.onException("101002",
                        "PARAMETER_ERR openIds is null or empty");
            }
            return;
        }
        RPCRequestHandler<Void, Void> handler =
                new RPCRequestHandler<Void, Void>(callback) {

                    @Override
                    public Void convertDo(Void result) {
                        return result;
                    }
                };
        TraceUtils.traceInfo(handler.getMid(), "[TAG] MsgRpc", "[RPC] updateMsgPriExt");
        RpcClientFactory.get(IDLMessageService.class).
                updateMemberExtension(listOpenId, messageId, extension,
                        handler);
    }

    /**
     * Fetches a single message by id. conversationId is not checked and is used only to look up
     * the cached conversation attached to the result.
     */
    public void getMessage(long messageId, final String conversationId,
                           Callback<MessageImpl> callback) {
        if (messageId <= 0) {
            if (null != callback) {
                callback.onException("101002",
                        "PARAMETER_ERR invalid messageId");
            }
            return;
        }
        RPCRequestHandler<MessageModel, MessageImpl> handler =
                new RPCRequestHandler<MessageModel, MessageImpl>(callback) {
                    @Override
                    public MessageImpl convertDo(MessageModel messageModel) {
                        // If the reply carries openIdEx, the cached user's tag is updated before
                        // the message is converted. Each level of the chain is null-checked first.
                        if (null != messageModel
                                && null != messageModel.baseMessage
                                && null != messageModel.baseMessage.openIdEx) {
                            UserConverter.updateUser(Utils.longValue(messageModel.baseMessage.openIdEx.openId),
                                    Utils.longValue(messageModel.baseMessage.openIdEx.tag));
                        }

                        return MessageConverter.getMessageFromModel(
                                messageModel,
                                IMContext.getInstance().getUid(),
                                IMModule.getInstance()
                                        .getConversationCache()
                                        .queryByCid(conversationId));
                    }
                };
        TraceUtils.traceInfo(handler.getMid(), "[TAG] MsgRpc", "[RPC] getMsg");
        RpcClientFactory.get(IDLMessageService.class).getMessageById(messageId, handler);
    }

    /**
     * Updates a message's extension map. Unlike its neighbours, it records no trace line and no
     * statistics.
     */
    public void updateExtension(long messageId, Map<String, String> extension,
                                Callback<Void> callback) {
        if (messageId <= 0) {
            if (null != callback) {
                callback.onException("101002",
                        "PARAMETER_ERR invalid messageId");
            }
            return;
        }

        RPCRequestHandler<Void, Void> handler =
                new RPCRequestHandler<Void, Void>(callback) {

                    @Override
                    public Void convertDo(Void result) {
                        return result;
                    }
                };

        RpcClientFactory.get(IDLMessageService.class).
                updateExtension(messageId, extension, handler);
    }

    /**
     * Lists the read status of the given member open ids for one message. The open id list is sent
     * as given, without checking for null or empty.
     */
    public void listMemberReadStatus(List<Long> originMemberOpenIds, long messageId,
                                     final Callback<List<MessageReceiver>> callback) {
        if (messageId <= 0) {
            if (null != callback) {
                callback.onException("101002",
                        "PARAMETER_ERR invalid messageId");
            }
            return;
        }
        RPCRequestHandler<List<MemberMessageStatusModel>, List<MessageReceiver>> handler =
                new RPCRequestHandler<List<MemberMessageStatusModel>, List<MessageReceiver>>(callback) {

                    // the result is converted and delivered in onSuccess instead
                    @Override
                    public List<MessageReceiver> convertDo(List<MemberMessageStatusModel> result) {
                        return null;
                    }

                    @Override
                    public void onSuccess(List<MemberMessageStatusModel> result) {
                        // The success rate is committed before the models are handed to
                        // UserConverter, which then delivers the result to the callback.
                        StatisticsTools.commitRateSuccess(getUrl());
                        UserConverter.convertMessageReceivers(result, callback);
                    }

                    @Override
                    public void onException(String code, String reason) {
                        super.onException(code, reason);
                        StatisticsTools.commitRateFailure(getUrl(), code, "");
                    }
                };
        TraceUtils.traceInfo(handler.getMid(), "[TAG] MsgRpc", "[RPC] listMsgReceiver");
        RpcClientFactory.get(IDLMessageService.class).listMemberStatusByMessageId(
                originMemberOpenIds, messageId, handler);
    }

    /**
     * Deletes the listed messages on the server. A null or empty list is rejected locally.
     */
    public void removeMessages(List<Long> listMessageId, final Callback<Void> callback) {
        if (null == listMessageId || listMessageId.isEmpty()) {
            if (null != callback) {
                callback.onException(
                        "101002",
                        "PARAMETER_ERR messageIds is null or empty");
            }
            return;
        }

        RPCRequestHandler<Void, Void> handler =
                new RPCRequestHandler<Void, Void>(callback) {

                    @Override
                    public Void convertDo(Void result) {
                        StatisticsTools.commitRateSuccess(getUrl());
                        return result;
                    }

                    @Override
                    public void onException(String code, String reason) {
                        super.onException(code, reason);
                        StatisticsTools.commitRateFailure(getUrl(), code, "");
                    }
                };
        TraceUtils.traceInfo(handler.getMid(), "[TAG] MsgRpc", "[RPC] DelMsgs");
        RpcClientFactory.get(IDLMessageService.class).removes(listMessageId, handler);
    }

    /**
     * messageId is unboxed for the check, so a null value throws NullPointerException here instead
     * of reaching the callback. Zero and negative ids are reported as parameter errors.
     */
    public void recallMessage(Long messageId, final Callback<Void> callback) {
        if (messageId <= 0) {
            if (null != callback) {
                callback.onException("101002",
                        "PARAMETER_ERR invalid messageId");
            }
            return;
        }

        RPCRequestHandler<Void, Void> handler =
                new RPCRequestHandler<Void, Void>(callback) {

                    @Override
                    public Void convertDo(Void result) {
                        StatisticsTools.commitRateSuccess(getUrl());
                        return result;
                    }

                    @Override
                    public void onException(String code, String reason) {
                        super.onException(code, reason);
                        StatisticsTools.commitRateFailure(getUrl(), code, "");
                    }
                };
        TraceUtils.traceInfo(handler.getMid(), "[TAG] MsgRpc", "[RPC] RecallMsgs");
        // Statistics are recorded in convertDo on success and in onException on failure, matching
        // removeMessages.
        RpcClientFactory.get(IDLMessageService.class)
                .recallMessage(messageId, handler);
    }
}
