/*
 * Implements the Message interface as a mutable message record. Its send, delete, tag, extension,
 * recall and read-status operations each check state first, then run an IMTask on the shared
 * IMContext executor. Each task makes an RPC through the module's message RPC and, on success,
 * writes the result into the module's message and conversation caches. sendTo sends the message
 * when its id counts as offline and forwards it as an existing message otherwise; sending saves
 * the message locally before the RPC and records the outcome afterwards. Static helpers turn the
 * content type into a statistics label for timing and rate counters. Identity is by conversation
 * plus server id or sender plus local id, and ordering is by creation time.
 */
package com.alibaba.wukong.im.message;

import android.text.TextUtils;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.analytics.AnalyticsService;
import com.alibaba.wukong.analytics.StatisticsTools;
import com.alibaba.wukong.analytics.StatisticsTools.TimingStatistics;
import com.alibaba.wukong.analytics.WKAlarm;
import com.alibaba.wukong.idl.im.models.XpnPushModel;
import com.alibaba.wukong.im.AudioStreamController;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.MessageProxy;
import com.alibaba.wukong.im.MessageReceiver;
import com.alibaba.wukong.im.TraceUtils;
import com.alibaba.wukong.im.TraceWrapper;
import com.alibaba.wukong.im.base.IMTask;
import com.alibaba.wukong.im.base.IMUtils;
import com.alibaba.wukong.im.base.WKException;
import com.alibaba.wukong.im.context.IMContext;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.im.conversation.ConversationEventPoster;
import com.alibaba.wukong.im.conversation.ConversationImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageImpl implements Message {

    private static final long serialVersionUID = 7113016418373461228L;

    /**
     * Defaults to the empty string. equals only matches on local id when it is non-empty, so a
     * message never given one matches other messages only by server id.
     */
    String mLocalId = "";
    /**
     * Server message id. IMUtils.isMessageOffline on this value decides whether sendTo sends or
     * forwards, and whether delete and updatePrivateTag call the server at all; unreadMembers and
     * messageReceivers reject offline ids.
     */
    long mMid;

    // receiver
    ConversationImpl mConversation;
    /**
     * Keys are user ids; isAt checks whether the current user's id is among them.
     */
    Map<Long, String> mAtOpenIds;
    long mSenderId;
    Message.MessageType mMessageType;
    Message.CreatorType mCreatorType;
    /**
     * Starts as OFFLINE. sendTo moves it to SENDING, then to SENT on success or back to OFFLINE on
     * failure; recallMessage and canRecall both require SENT.
     */
    Message.MessageStatus mMessageStatus = Message.MessageStatus.OFFLINE;
    int mSendProgress = 0;
    /**
     * Set at send time to the member count minus one. unreadMembers and messageReceivers replace
     * it only after the cache accepts the new count, and allReceiversRead is true when it is zero.
     */
    int mUnreadCount;
    int mTotalCount;
    boolean mIsRead;
    long mTag;
    long mPrivateTag;
    long mLastModify;
    /**
     * Transient, so it is null after deserialization, and sendTo then skips the stream upload and
     * saves and sends the message directly.
     */
    transient AudioStreamControllerImpl mController;
    long mCreatedAt;
    int mTemplateId;
    MessageContent mMessageContent;
    /**
     * Looked up by extension, which returns null for any key while the map itself is null.
     */
    Map<String, String> mExtension;
    Map<String, String> mPrivateExtension;
    /**
     * Returned by localExtras; updateLocalExtras writes only the cache and does not assign this
     * field.
     */
    Map<String, String> mLocalExtras;
    XpnPushModel mXPNPushModel;
    /**
     * Local clock time that canRecall uses as the start of the recall window; the forward path
     * stamps it on the message returned by the server.
     */
    long mSentLocalTime;
    /**
     * canRecall requires 0 and recallMessage rejects 1; a successful recall stores 1 in the cache
     * through updateLocalRecallStatus.
     */
    int mRecallStatus;
    /**
     * isFirstMessage reports true only when this is 1.
     */
    public int mFlag;

    /**
     * 30 * 60 * 1000 = 1,800,000 milliseconds, compared against System.currentTimeMillis in
     * canRecall, so the window is thirty minutes after mSentLocalTime.
     */
    private static final int RECALL_LIMIT_TIME = 30 * 60 * 1000;

    /**
     * When assigned, newInstance delegates creation to it instead of constructing this class
     * directly.
     */
    static MessageProxy mProxy;

    /**
     * The tasks here take their executor from this singleton, and the ownership checks take the
     * current uid from it.
     */
    final IMContext getIMContext() {
        return IMContext.getInstance();
    }

    @Override
    public final Conversation conversation() {
        return mConversation;
    }

    @Override
    public final long messageId() {
        return mMid;
    }

    @Override
    public final String localId() {
        return mLocalId;
    }

    /**
     * Synchronized on this message, so validation and task creation for concurrent sendTo calls on
     * the same instance happen one at a time.
     */
    @Override
    public final synchronized void sendTo(final Conversation conversation,
                                          final Callback<Message> callback) {
        TraceWrapper t2 = null;
        try {
            // The trace opened here is closed in the outer finally, so every early return below
            // also ends it.
            t2 = TraceUtils.startTrace("[TAG] Msg");
            if (conversation == null) {
                t2.error("[API] Param conv null");
                CallbackUtils.onException(callback, "101002", "PARAMETER_ERR conversation is empty");
                // The content may be absent at this point, so its type falls back to 0, which the
                // failure counter labels "other".
                commitRateFail(mMessageContent == null ? 0 : mMessageContent.type(), "101002");
                return;
            }

            final String cid = conversation.conversationId();
            t2.info("[API] sendMsg, " + mMid + " cid=" + cid);

            // A conversation with an empty id, or one that ConversationImpl.isInvalid rejects,
            // fails with the same parameter error code as a null one.
            if (TextUtils.isEmpty(cid) || ConversationImpl.isInvalid(conversation)) {
                t2.error("[API] Param cid null or conv status err " + conversation.status());
                CallbackUtils.onException(callback, "101002", "PARAMETER_ERR conversation is invalid");
                commitRateFail(mMessageContent == null ? 0 : mMessageContent.type(), "101002");
                return;
            }

            if (mMessageContent == null) {
                t2.error("[API] Param msg content null");
                CallbackUtils.onException(callback, "101002", "PARAMETER_ERR message has no messageContent");
                // no content, so the failure is counted as "other"
                commitRateFail(0, "101002");
                return;
            }

            // isLogin receives the callback. When it returns false, the failure is counted with
            // code "101004" and nothing is sent.
            if (!IMUtils.isLogin(callback)) {
                commitRateFail(mMessageContent.type(), "101004");
                return;
            }

            // Captured at call time, so onAfterRpc hands the cache the id the message had when
            // sending began, whatever mMid holds by then.
            final long localMid = mMid;
            // An offline id takes the send path below. Any other id is forwarded to cid as an
            // existing server message.
            if (IMUtils.isMessageOffline(localMid)) {
                // send message
                final TimingStatistics st2 = StatisticsTools.getTimingStatistics("SendMsg");
                st2.start();
                new IMTask<Void, MessageImpl>(callback, true, getIMContext().getExecutor()) {
                    @Override
                    public void onExecuteRpc(Void param, Callback<MessageImpl> sendMessageCallback) {
                        // init message
                        ConversationImpl c = IMModule.getInstance().getConversationCache().queryByCid(cid);
                        if (c == null) {
                            mConversation = (ConversationImpl) conversation;
                        } else
                            mConversation = c;
                        mMessageStatus = Message.MessageStatus.SENDING;
                        // Example: with 5 members, unread is set to 4 (everyone but the sender)
                        // and total to 5.
                        mUnreadCount = mConversation.totalMembers() - 1;
                        mTotalCount = mConversation.totalMembers();

                        // if message need stream upload, upload first;
                        // or just update send progress
                        if (mController != null && mController.getState() != 1) {
                            MessageMediaSender.uploadMediaStream(MessageImpl.this, sendMessageCallback);
                        } else {
                            // simulate resp message info
                            checkAndSave(cid);
                            // rpc send message
                            switch (mMessageContent.type()) {
                                case 1:
                                    IMModule.getInstance().getMessageRpc().sendMessage(MessageImpl.this,
                                        sendMessageCallback);
                                    break;
                                case 2:
                                case 4:
                                case 3:
                                    MessageMediaSender.execute(MessageImpl.this, sendMessageCallback);
                                    break;
                                default:
                                    IMModule.getInstance().getMessageRpc().sendMessage(MessageImpl.this,
                                        sendMessageCallback);
                                    break;
                            }
                        }
                    }

                    @Override
                    public RPCResult onAfterRpc(RPCResult rpcResult) {
                        TraceWrapper t2 = null;
                        try {
                            t2 = TraceUtils.startTrace("[TAG] Msg send after");
                            if (rpcResult.mIsSuccess) {
                                t2.info("[API] Rpc send msg " + rpcResult.mRpcResult.messageId() + " suc, t="
                                        + rpcResult.mRpcResult.createdAt());

                                // Status becomes SENT as soon as the RPC succeeds, whether or not
                                // the cache update below succeeds.
                                mMessageStatus = Message.MessageStatus.SENT;
                                // Success is counted and the conversation's last message updated
                                // only when the cache accepts the server result for localMid.
                                // Otherwise the send counts as a failure with code "101007".
                                if (IMModule.getInstance()
                                            .getMessageCache()
                                            .updateSentResult(cid, localMid, rpcResult.mRpcResult)) {
                                    commitRateSuccess(mMessageContent.type());
                                    IMModule.getInstance().getConversationCache().updateLastMessage(cid, rpcResult.mRpcResult);
                                } else {
                                    commitRateFail(mMessageContent.type(), "101007");
                                }
                            } else {
                                // The server's error code is recorded as the failure code. Text
                                // and image types also raise their own fault events.
                                String error = rpcResult.mErrCode;
                                commitRateFail(mMessageContent.type(), error);
                                if (mMessageContent.type() == 1) {
                                    StatisticsTools.commitFaultEvent(24101);
                                } else if (mMessageContent.type() == 2) {
                                    StatisticsTools.commitFaultEvent(24102);
                                }
                                // Returned to OFFLINE on any failure. Change events for the
                                // message and its conversation are posted for every error code
                                // except "101010".
                                mMessageStatus = Message.MessageStatus.OFFLINE;
                                if (!"101010".equals(error)) {
                                    MessageEventPoster.onChanged(MessageImpl.this);
                                    ConversationEventPoster.onLatestMessageChanged(mConversation);
                                }
                                // The alarm is raised only while connected and only for codes
                                // outside the listed ones. Its extra map carries the message id
                                // plus the error code and description.
                                if (WKManager.isConnected() &&
                                        !"101008".equals(error) &&
                                        !"101010".equals(error) &&
                                        !"130015".equals(error) &&
                                        !"130100".equals(error) &&
                                        !"130101".equals(error)) {
                                        Map<String, String> params = new HashMap<String, String>();
                                        params.put("messageId", mMid + "");
                                        params.put("desc", error + " " + rpcResult.mErrDesc);
                                        WKAlarm alarm = new WKAlarm();
                                        alarm.moduleName = "im";
                                        alarm.extra = params;
                                        alarm.subtype = 202;
                                        alarm.desc = "消息发送失败（网络正常）";//message send error, extra contains mid ,rpcResult error code and error description
                                        AnalyticsService.getInstance().alarm(alarm);
                                }
                            }
                        } finally {
                            TraceUtils.endTrace(t2);
                        }
                        // Runs after the trace is closed, for success and failure alike, and tags
                        // the timing with the content type's label.
                        endStatistics(st2, mMessageContent.type());
                        return rpcResult;
                    }
                }.start();
            } else {
                // forward message
                final TimingStatistics st = StatisticsTools.getTimingStatistics("ForwardMsg");
                st.start();
                new IMTask<Void, MessageImpl>(callback, true, getIMContext().getExecutor()) {
                    @Override
                    public void onExecuteRpc(Void param, Callback<MessageImpl> callback) {
                        IMModule.getInstance().getMessageRpc().forward(MessageImpl.this, cid, callback);
                    }

                    @Override
                    public RPCResult onAfterRpc(RPCResult rpcResult) {
                        TraceWrapper t2 = null;
                        try {
                            t2 = TraceUtils.startTrace("[TAG] Msg send after");
                            // Only a successful call that returned a message is stored. The
                            // returned object, not this one, goes into the cache and becomes the
                            // conversation's last message.
                            if (rpcResult.mIsSuccess && rpcResult.mRpcResult != null) {
                                t2.info("[API] Rpc forward msg " + rpcResult.mRpcResult.messageId() + " suc,t="
                                        + rpcResult.mRpcResult.createdAt());
                                MessageImpl resultMsg = rpcResult.mRpcResult;
                                // Stamped with local time here, so canRecall measures that
                                // message's window from when the forward completed.
                                resultMsg.mSentLocalTime = System.currentTimeMillis();
                                IMModule.getInstance().getMessageCache().insert(cid, resultMsg);
                                 IMModule.getInstance().getConversationCache().updateLastMessage(cid, resultMsg);
                            }
                        } catch (WKException e) {
                            t2.error("[API] forward save msg err");
                        } finally {
                            TraceUtils.endTrace(t2);
                        }
                        // Ends the timer without a type label, on success and failure alike.
                        st.end();
                        return rpcResult;
                    }
                }.start();
            }
        } finally {
            TraceUtils.endTrace(t2);
        }
    }

    /**
     * Called from sendTo's task after status and counts are set. doAfter runs before the insert,
     * so anything it changes is what gets saved.
     */
    final void checkAndSave(final String cid) {
        TraceWrapper t2 = null;
        try {
            // save to db
            t2 = TraceUtils.startTrace("[TAG] Msg checkSend");
             doAfter();
             IMModule.getInstance().getMessageCache().insert(cid, this);
             IMModule.getInstance().getConversationCache().updateLastMessage(cid, this);
        } catch (WKException e) {
            t2.error("[API] save msg err");
        } finally {
            TraceUtils.endTrace(t2);
        }
    }

    /**
     * Maps content type to a label: 1 text, 2 image, 3 audio, 4 file, 102 link, anything else
     * other. For example, type 5 ends the timer with msgType=other.
     */
    static void endStatistics(TimingStatistics st, int type) {
        Map<String, String> params = new HashMap<String, String>();
        switch (type) {
            case 1:
                params.put("msgType", "text");
                st.end(params);
                break;
            case 3:
                params.put("msgType", "audio");
                st.end(params);
                break;
            case 2:
                params.put("msgType", "image");
                st.end(params);
                break;
            case 4:
                params.put("msgType", "file");
                st.end(params);
                break;
            case 102:
                params.put("msgType", "link");
                st.end(params);
                break;
            default:
                params.put("msgType", "other");
                st.end(params);
                break;
        }
    }

    /**
     * Same type-to-label mapping as endStatistics, recording one failed send with the given error
     * code and an empty last argument.
     */
    static void commitRateFail(int msgContentType, String errorCode) {
        switch (msgContentType) {
            case 1:
                StatisticsTools.commitRateFailure("SendMsg", "text", errorCode, "");
                break;
            case 3:
                StatisticsTools.commitRateFailure("SendMsg", "audio", errorCode, "");
                break;
            case 2:
                StatisticsTools.commitRateFailure("SendMsg", "image", errorCode, "");
                break;
            case 4:
                StatisticsTools.commitRateFailure("SendMsg", "file", errorCode, "");
                break;
            case 102:
                StatisticsTools.commitRateFailure("SendMsg", "link", errorCode, "");
                break;
            default:
                StatisticsTools.commitRateFailure("SendMsg", "other", errorCode, "");
                break;
        }
    }

    /**
     * Same type-to-label mapping again, recording one successful send.
     */
    static void commitRateSuccess(int msgContentType) {
        switch (msgContentType) {
            case 1:
                StatisticsTools.commitRateSuccess("SendMsg", "text");
                break;
            case 3:
                StatisticsTools.commitRateSuccess("SendMsg", "audio");
                break;
            case 2:
                StatisticsTools.commitRateSuccess("SendMsg", "image");
                break;
            case 4:
                StatisticsTools.commitRateSuccess("SendMsg", "file");
                break;
            case 102:
                StatisticsTools.commitRateSuccess("SendMsg", "link");
                break;
            default:
                StatisticsTools.commitRateSuccess("SendMsg", "other");
                break;
        }
    }

    /**
     * Empty hook that checkAndSave calls just before saving. It is public and not final, so a
     * subclass can override it.
     */
    public void doAfter() {}

    @Override
    public final int sendProgress() {
        return mSendProgress;
    }

    @Override
    public final long senderId() {
        return mSenderId;
    }

    @Override
    public final Message.MessageType messageType() {
        return mMessageType;
    }

    @Override
    public final Message.CreatorType creatorType() {
        return mCreatorType;
    }

    @Override
    public final long createdAt() {
        return mCreatedAt;
    }

    @Override
    public final int unReadCount() {
        return mUnreadCount;
    }

    @Override
    public final int receiverCount() {
        return mTotalCount;
    }

    /**
     * Queues a read report only when logged in, not yet read, the id is not offline and the sender
     * is someone else. mIsRead itself is not changed here.
     */
    @Override
    public final void read() {
        if (IMUtils.isLogin(null) && !mIsRead && !IMUtils.isMessageOffline(mMid) &&
                getIMContext().getUid() != mSenderId) {
            String cid = null;
            if (mConversation != null)
                cid = mConversation.conversationId();
            // A message without a conversation, or with an empty cid, is skipped without any
            // report.
            if (!TextUtils.isEmpty(cid)) {
                MessageReadTask.getInstance().addMessage(cid, mMid);
            }
        }
    }

    /**
     * Null yields false instead of throwing.
     */
    public static boolean isFirstMessage(MessageImpl m) {
        if (m == null)
            return false;
        if (m.mFlag == 1)
            return true;
        return false;
    }

    @Override
    public final boolean allReceiversRead() {
        // Example: an unread count of 0 gives true, and 3 gives false.
        return mUnreadCount == 0 ? true : false;
    }

    @Override
    public final boolean iHaveRead() {
        return mIsRead;
    }

    @Override
    public int recallStatus() {
        return mRecallStatus;
    }

    /**
     * For an offline id the task reports success without an RPC. onAfterRpc then removes the cache
     * entry just as it does after a server delete.
     */
    @Override
    public final void delete(Callback<Void> callback) {
        TraceWrapper t2 = null;
        try {
            t2 = TraceUtils.startTrace("[TAG] Msg");
            t2.info("[API] Msg del " + mMid);

            if (!IMUtils.isLogin(callback)) {
                return;
            }

            new IMTask<Void, Void>(callback, true, getIMContext().getExecutor()) {
                @Override
                public void onExecuteRpc(Void param, Callback<Void> callback) {
                    if (IMUtils.isMessageOffline(mMid)) {
                        if (callback != null)
                            callback.onSuccess(null);
                    } else {
                        // removeMessages takes a list, so the single id is wrapped in a
                        // one-element list.
                        List<Long> messageIds = new ArrayList<Long>(1);
                        messageIds.add(mMid);
                        IMModule.getInstance().getMessageRpc().removeMessages(messageIds, callback);
                    }
                }

                @Override
                public RPCResult onAfterRpc(RPCResult rpcResult) {
                    if (rpcResult.mIsSuccess) {
                        // cid is null when the message has no conversation, and it is passed to
                        // the cache as is.
                        String cid = mConversation == null ? null : mConversation.conversationId();
                        IMModule.getInstance().getMessageCache().remove(cid, MessageImpl.this);
                    }
                    return rpcResult;
                }
            }.start();
        } finally {
            TraceUtils.endTrace(t2);
        }
    }

    @Override
    public final MessageStatus status() {
        return mMessageStatus;
    }

    @Override
    public final long tag() {
        return mTag;
    }

    @Override
    public final String extension(String key) {
        return mExtension == null ? null : mExtension.get(key);
    }

    @Override
    public final long privateTag() {
        return mPrivateTag;
    }

    /**
     * Compares with the current tag first, so setting the same value does nothing. No caller
     * callback exists, so the outcome is visible only through the cache.
     */
    @Override
    public final void updatePrivateTag(final long privateTag) {
        TraceWrapper t2 = null;
        try {
            t2 = TraceUtils.startTrace("[TAG] Msg");
            t2.info("[API] Msg updatePriTag, " + mMid + " tag=" + privateTag);
            if (mPrivateTag == privateTag) {
                return;
            }

            if (!IMUtils.isLogin(null)) {
                return;
            }

            new IMTask<Void, Void>(null, true, getIMContext().getExecutor()) {
                @Override
                public void onExecuteRpc(Void param, Callback<Void> callback) {
                    // An offline message skips the server and only has its cache entry updated,
                    // through onAfterRpc after the immediate success.
                    if (IMUtils.isMessageOffline(mMid)) {
                        if (callback != null)
                            callback.onSuccess(null);
                    } else {
                        // The list holds just the current user's uid, so the tag change is made
                        // for that user.
                        List<Long> messageList = new ArrayList<Long>();
                        messageList.add(getIMContext().getUid());
                        IMModule.getInstance().getMessageRpc().updateMemberTag(mMid, privateTag, messageList, callback);
                    }
                }

                @Override
                public RPCResult onAfterRpc(RPCResult rpcResult) {
                    if (rpcResult.mIsSuccess) {
                        String cid = mConversation == null ? null : mConversation.conversationId();
                        // mPrivateTag is not assigned here; only the cache receives the new value.
                        IMModule.getInstance().getMessageCache().updatePrivateTag(cid, MessageImpl.this, privateTag);
                    }
                    return rpcResult;
                }
            }.start();
        } finally {
            TraceUtils.endTrace(t2);
        }
    }

    @Override
    public final String privateExtension(String key) {
        return mPrivateExtension == null ? null : mPrivateExtension.get(key);
    }

    @Override
    public final void updatePrivateExtension(String kay, String value) {
    }

    @Override
    public final void updateExtension(final Map<String, String> extension) {
        TraceWrapper t2 = null;
        try {
            t2 = TraceUtils.startTrace("[TAG] Msg");
            t2.info("[API] updateExt, mid=" + mMid);
            // Skips the call when both maps are null or the new map equals the current one. A null
            // argument with a non-null current map still goes ahead; for example, {a=1} replaced
            // by null sends null.
            if ((extension == null && mExtension == null) ||
                    (extension != null && extension.equals(mExtension))) {
                return;
            }

            if (!IMUtils.isLogin(null)) {
                return;
            }

            new IMTask<Void, Void>(null, true, getIMContext().getExecutor()) {
                @Override
                public void onExecuteRpc(Void param, Callback<Void> callback) {
                    // Unlike delete and updatePrivateTag, this calls the server even for an
                    // offline id.
                    IMModule.getInstance().getMessageRpc().updateExtension(mMid, extension, callback);
                }

                @Override
                public RPCResult onAfterRpc(RPCResult rpcResult) {
                    if (rpcResult.mIsSuccess) {
                        String cid = mConversation == null ? null : mConversation.conversationId();
                        IMModule.getInstance().getMessageCache().updateExtension(cid, MessageImpl.this, extension);
                    }
                    return rpcResult;
                }
            }.start();
        } finally {
            TraceUtils.endTrace(t2);
        }
    }

    @Override
    public final void unreadMembers(final Callback<List<MessageReceiver>> callback) {
        TraceWrapper t2 = null;
        try {
            t2 = TraceUtils.startTrace("[TAG] Msg");
            t2.info("[API] Msg unreadMember, " + mMid);
            // Offline ids are rejected with a parameter error before the login check runs.
            if (IMUtils.isMessageOffline(mMid)) {
                CallbackUtils.onException(callback, "101002", "PARAMETER_ERR message is offline");
                return;
            }

            if (!IMUtils.isLogin(callback)) {
                return;
            }

            new IMTask<Void, List<MessageReceiver>>(callback, true, getIMContext().getExecutor()) {
                @Override
                public void onExecuteRpc(Void param, Callback<List<MessageReceiver>> callback) {
                    IMModule.getInstance().getMessageRpc().getUnreadMembers(mMid, callback);
                }

                @Override
                public RPCResult onAfterRpc(RPCResult rpcResult) {
                    if (rpcResult.mIsSuccess && rpcResult.mRpcResult != null) {
                        // The unread count is the size of the returned list. mUnreadCount changes
                        // only when that size differs and the cache update reports success, so
                        // memory never moves ahead of the cache.
                        int newCount = rpcResult.mRpcResult.size();
                        if (mUnreadCount != newCount) {
                            String cid = mConversation == null ? null : mConversation.conversationId();
                            if (IMModule.getInstance()
                                        .getMessageCache()
                                        .updateUnreadCount(cid, MessageImpl.this, newCount, mTotalCount))
                                mUnreadCount = newCount;
                        }
                    }
                    return rpcResult;
                }
            }.start();
        } finally {
            TraceUtils.endTrace(t2);
        }
    }

    @Override
    public final MessageContent messageContent() {
        return mMessageContent;
    }

    @Override
    public final AudioStreamController getAudioStreamController() {
        return mController;
    }

    // for receiver
    @Override
    public final boolean isAt() {
        // True only when the map exists and has the current uid as a key.
        return mAtOpenIds != null && mAtOpenIds.containsKey(getIMContext().getUid());
    }

    @Override
    public final Map<Long, String> atOpenIds() {
        return mAtOpenIds;
    }

    /**
     * Only writes the cache on the executor, with no RPC. It does nothing when not logged in, and
     * it does not assign mLocalExtras.
     */
    @Override
    public final void updateLocalExtras(final Map<String, String> localExtras) {
        if (IMUtils.isLogin(null)) {
            new IMTask<Void, Void>(null, false, getIMContext().getExecutor()) {
                @Override
                public void onExecuteRpc(Void param, Callback<Void> callback) {
                    String cid = mConversation == null ? null : mConversation.conversationId();
                    IMModule.getInstance().getMessageCache().updateLocalExtras(cid, MessageImpl.this, localExtras);
                }
            }.start();
        }
    }

    @Override
    public final Map<String, String> localExtras() {
        return mLocalExtras;
    }

    @Override
    public final void messageReceivers(final Callback<List<MessageReceiver>> callback) {
        TraceWrapper t2 = null;
        try {
            t2 = TraceUtils.startTrace("[TAG] Msg");
            t2.info("[API] Msg receiver, " + mMid);
            if (IMUtils.isMessageOffline(mMid)) {
                CallbackUtils.onException(callback, "101002", "PARAMETER_ERR message is offline");
                return;
            }

            if (!IMUtils.isLogin(callback)) {
                return;
            }

            // This timer ends in onAfterRpc, which can be before the counting runnable below has
            // run.
            final TimingStatistics st = StatisticsTools.getTimingStatistics("ListMsgReceiver");
            st.start();
            new IMTask<Void, List<MessageReceiver>>(callback, true, getIMContext().getExecutor()) {
                @Override
                public void onExecuteRpc(Void param, Callback<List<MessageReceiver>> callback) {
                    IMModule.getInstance().getMessageRpc().listMemberReadStatus(null, mMid, callback);
                }

                @Override
                public RPCResult onAfterRpc(final RPCResult rpcResult) {
                    if (rpcResult.mIsSuccess && rpcResult.mRpcResult != null) {
                        TraceUtils.info("[TAG] Msg receiver after", "[API] msg receivers " + rpcResult.mRpcResult.size());

                        // Counting and the cache update are posted as a further executor task, so
                        // onAfterRpc returns the list without waiting for them.
                        getIMContext().getExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                int newCount = 0;
                                // Null entries are ignored and every status other than READ counts
                                // as unread. For example, three receivers of which one is READ and
                                // one is null give a count of 1.
                                for (MessageReceiver receiver : rpcResult.mRpcResult) {
                                    if (receiver != null &&
                                            receiver.readStatus() != ReadStatus.READ)
                                        newCount++;
                                }

                                if (mUnreadCount != newCount) {
                                    String cid = mConversation == null ? null : mConversation.conversationId();
                                    if (IMModule.getInstance()
                                                .getMessageCache()
                                                .updateUnreadCount(cid, MessageImpl.this, newCount, mTotalCount))
                                        mUnreadCount = newCount;
                                }
                            }
                        });
                    }
                    st.end();
                    return rpcResult;
                }
            }.start();
        } finally {
            TraceUtils.endTrace(t2);
        }
    }

    @Override
    public final void compareOffset(final Message message,
                                    final Message.CreatorType creatorType,
                                    final Callback<Integer> callback) {
        // A message equal to this one, by equals, is at offset 0 without starting a task.
        if (equals(message)) {
            CallbackUtils.onSuccess(callback, 0);
            return;
        }

        // check
        if (mConversation == null || !mConversation.equals(message.conversation())) {
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR message not in same conversation");
            return;
        }

        if (!IMUtils.isLogin(callback)) {
            return;
        }

        new IMTask<Void, Integer>(callback, false, getIMContext().getExecutor()) {
            @Override
            public void onExecuteRpc(Void param, Callback<Integer> callback) {
                // resolve message offset
                int offset = IMModule.getInstance()
                                     .getMessageCache()
                                     .compareOffset(mConversation.conversationId(),
                                                    MessageImpl.this,
                                                    message,
                                                    creatorType);
                // Equal messages already returned 0 above, so a 0 from the cache is read as the
                // other message not being found.
                if (offset == 0) {
                    callback.onException("101002", "PARAMETER_ERR message not exist");
                } else
                    callback.onSuccess(offset);
            }
        }.start();
    }

    @Override
    public final void getOffsetMessage(int offset,
                                       Message.CreatorType creatorType,
                                       boolean considerSender,
                                       Callback<Message> callback) {
        // check
        if (offset == 0) {
            CallbackUtils.onSuccess(callback, this);
            return;
        }

        if (mConversation == null) {
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR conversation is null");
            return;
        }

        if (!IMUtils.isLogin(callback)) {
            return;
        }

        new IMTask<Void, Message>(callback, false, getIMContext().getExecutor()) {
            @Override
            public void onExecuteRpc(Void param, Callback<Message> callback) {
                // resolve message offset
                callback.onSuccess(IMModule.getInstance()
                                           .getMessageCache()
                                           .getOffsetMessage(mConversation.conversationId(),
                                                             MessageImpl.this,
                                                             offset,
                                                             creatorType,
                                                             considerSender));
            }
        }.start();
    }

    /**
     * Requires a conversation equal to the other's, then either the same server id or the same
     * sender with the same non-empty local id. For example, mids 7 and 9 from one sender, both
     * with local id "x", are equal. A message with no conversation equals only itself.
     */
    @Override
    public final boolean equals(Object msg) {
        if (msg == null || !(msg instanceof MessageImpl)) {
            return false;
        } else if (msg == this) {
            return true;
        }

        MessageImpl message = (MessageImpl) msg;
        return mConversation != null && mConversation.equals(message.mConversation) &&
                (message.mMid == mMid || (message.mSenderId == mSenderId && !TextUtils.isEmpty(mLocalId) &&
                        mLocalId.equals(message.mLocalId)));
    }

    @Override
    public final int compareTo(Message another) {
        if (another == null) {
            return 1;
        }

        // The long difference is reduced to -1, 0 or 1 instead of being cast to int, which could
        // lose its sign for large gaps. For example, 1000 against 2500 gives -1500 and so -1. A
        // null argument compares lower.
        long off = (mCreatedAt - another.createdAt());
        return off < 0 ? -1 : (off > 0 ? 1 : 0);
    }

    @Override
    public void recallMessage(Callback<Void> callback) {
        // The checks run in this order: already recalled, not SENT, not sent by the current user.
        // Each fails with code "400" before the login check or any task.
        if (mRecallStatus == 1) {
            CallbackUtils.onException(callback, "400", "400 message has been recalled already");
            return;
        }

        if (mMessageStatus != MessageStatus.SENT) {
            CallbackUtils.onException(callback, "400", "400 message has not been sent");
            return;
        }

        if (mSenderId != getIMContext().getUid()) {
            CallbackUtils.onException(callback, "400", "400 received message can not be recalled");
            return;
        }

        TraceWrapper t2 = null;
        try {
            t2 = TraceUtils.startTrace("[TAG] recall message start msgId:" + mMid);
            if (!IMUtils.isLogin(callback)) {
                return;
            }

            new IMTask<Void, Void>(callback, true, getIMContext().getExecutor()) {
                @Override
                public void onExecuteRpc(Void param, Callback<Void> callback) {
                    IMModule.getInstance().getMessageRpc().recallMessage(mMid, callback);
                }

                @Override
                public RPCResult onAfterRpc(RPCResult rpcResult) {
                    // The local recall status is set to 1 only when the RPC succeeds.
                    if (rpcResult.mIsSuccess) {
                        // Writes recall status 1 to the cache; the mRecallStatus field on this
                        // instance is not set here.
                        updateLocalRecallStatus(1);
                    }
                    return rpcResult;
                }
            }.start();
        } finally {
            TraceUtils.endTrace(t2);
        }
    }

    @Override
    public void updateLocalRecallStatus(final int recallStatus) {
        if (IMUtils.isLogin(null)) {
            new IMTask<Void, Void>(null, false, getIMContext().getExecutor()) {
                @Override
                public void onExecuteRpc(Void param, Callback<Void> callback) {
                    String cid = mConversation == null ? null : mConversation.conversationId();
                    IMModule.getInstance().getMessageCache().updateRecallStatus(cid, MessageImpl.this, recallStatus);
                }
            }.start();
        }
    }

    @Override
    public boolean canRecall() {
        // All four must hold: own message, SENT, within RECALL_LIMIT_TIME of mSentLocalTime, and
        // recall status 0. For example, a message sent at T passes at T + 1,799,999 ms and fails
        // at T + 1,800,000 ms.
        return mSenderId == getIMContext().getUid() && mMessageStatus == MessageStatus.SENT &&
                this.mSentLocalTime + RECALL_LIMIT_TIME > System.currentTimeMillis() && mRecallStatus == 0;
    }

    /******************************MessageImpl constructor*****************************************/
    public static MessageImpl newInstance() {
        // Factory used in place of the constructor, so a proxy stored in mProxy can supply the
        // instance.
        return mProxy == null ? new MessageImpl() : mProxy.newInstance();
    }
}
