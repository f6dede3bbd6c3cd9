package com.alibaba.wukong.im.conversation;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.analytics.StatisticsTools;
import com.alibaba.wukong.idl.im.models.CreateConversationModel;
import com.alibaba.wukong.im.CodeInfo;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationCard;
import com.alibaba.wukong.im.ConversationChangeListener;
import com.alibaba.wukong.im.ConversationListener;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.Member;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.TraceUtils;
import com.alibaba.wukong.im.TraceWrapper;
import com.alibaba.wukong.im.base.IMTask;
import com.alibaba.wukong.im.base.IMUtils;
import com.alibaba.wukong.im.context.IMContext;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.im.message.MessageConverter;
import com.alibaba.wukong.im.message.MessageImpl;
import com.alibaba.wukong.im.user.UserConverter;
import com.alibaba.wukong.im.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Package-private constructor: the instance is meant to come from getInstance(), though classes in
 * this package can still create their own.
 */
public class ConversationServiceImpl implements ConversationService {

    ConversationServiceImpl() {
    }

    /**
     * Holder idiom: the instance is built on the first call, and JVM class initialisation makes
     * that thread-safe without locking.
     */
    public static ConversationServiceImpl getInstance() {
        return InstanceHandler.sInstance;
    }

    @Override
    public void createConversation(final Callback<Conversation> callback, final String title, final String icon,
            final Message message, final int type, final Long ... openIds) {
        createConversation(callback, title, icon, message, type, 0L, null, openIds);
    }

    @Override
    public void createConversation(final Callback<Conversation> callback, final String title, final String icon,
            final Message message, final int type, final long tag, final Map<String, String> extension,
            final Long ... openIds) {
        createConversation(callback, title, icon, message, type, tag, extension, 0, 0, openIds);
    }

    @Override
    public void createConversation(final Callback<Conversation> callback, final String title, final String icon,
            final Message message, final int type, final long tag, final Map<String, String> extension,
            final int memberLimit, final int superGroup, final Long ...openIds) {
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] ConvServ");
            trace.info("[API] createConv, type=" + type);

            if (!IMUtils.isLogin(callback)) {
                return;
            }

            if (!IMUtils.isMessageValid(callback, message)) {
                return;
            }

            new IMTask<Void, ConversationImpl>(callback, true, IMContext.getInstance().getExecutor()) {
                @Override
                public void onExecuteRpc(Void param, Callback<ConversationImpl> callback) {
                    TraceWrapper trace = null;
                    try {
                        trace = TraceUtils.startTrace("[TAG] ConvServ create exe");

                        // type -1 is a local-only chat, type 1 a single chat
                        boolean localOnly = type == -1;
                        if (type == 1 || localOnly) {
                            // 1. one by one
                            if (openIds == null || openIds.length == 0 || openIds[0] == null) {
                                trace.error("[API] Param uid null");
                                callback.onException("101002", "PARAMETER_ERRopenid is null");
                            } else {
                                // This returns null when the own uid or the peer id is 0. The
                                // caller reports that as a parameter error.
                                ConversationImpl conversation = createLocalConversation(
                                        IMContext.getInstance().getUid(), openIds[0], tag, extension, localOnly);
                                if (conversation != null) {
                                    callback.onSuccess(conversation);
                                } else {
                                    trace.error("[API] Create chat conv null");
                                    callback.onException("101002", "PARAMETER_ERR openid is err");
                                }
                            }
                            // Single and local chats never reach the server, and this return also
                            // skips the group code below.
                            return;
                        }

                        // 2. group, created on the server
                        MessageConverter.setCreatorType((MessageImpl) message, Message.CreatorType.SYSTEM);

                        // build param
                        CreateConversationModel param4Create = new CreateConversationModel();
                        param4Create.openIds = (openIds == null) ? null : Arrays.asList(openIds);
                        param4Create.title = title;
                        param4Create.icon = icon;
                        // The server request always carries type 2, whatever type the caller
                        // passed.
                        param4Create.type = 2;
                        param4Create.tag = tag;
                        param4Create.extension = extension;
                        // A negative limit is sent as 0, and zero or positive values are sent as
                        // given.
                        param4Create.memberLimit = memberLimit < 0 ? 0 : memberLimit;
                        param4Create.superGroup = superGroup;
                        IMModule.getInstance().getConversationRpc().create(param4Create,
                                MessageConverter.buildMessageModel((MessageImpl) message, IMContext.getInstance().getNick()),
                                callback);
                    } finally {
                        TraceUtils.endTrace(trace);
                    }
                }

                @Override
                public RPCResult onAfterRpc(RPCResult result) {
                    // The created conversation is merged into the cache only on success, so a
                    // failed create leaves the cache untouched.
                    if (result.mIsSuccess) {
                        IMModule.getInstance().getConversationCache().merge(result.mRpcResult);
                    }
                    return result;
                }
            }.start();
        } finally {
            TraceUtils.endTrace(trace);
        }
    }

    @Override
    public void listConversations(final Callback<List<Conversation>> callback, final int count, final int type) {
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] ConvServ");
            trace.info("[API] listConv, type=" + type);
            Log.v("WKIMLog", "listConversations start...");

            if (!IMUtils.isLogin(callback)) {
                return;
            }

            final StatisticsTools.TimingStatistics timingStatistics;
            if(type == 2){
               timingStatistics = StatisticsTools.getTimingStatistics("ListGroup");
            }else{
               timingStatistics = StatisticsTools.getTimingStatistics("ListConv");
            }
            timingStatistics.start();

            // A count of zero or less means "all" and becomes Integer.MAX_VALUE - 1. The cache
            // checks and RPCs below use this value, never the raw count.
            final int newCount = count > 0 ? count : Integer.MAX_VALUE - 1;

            new IMTask<Void, List<ConversationImpl>>(new IMUtils.ListCallback<Conversation>(callback), true,
                    IMContext.getInstance().getExecutor()) {
                @Override
                public void onExecuteRpc(Void param, Callback<List<ConversationImpl>> rpcCallback) {
                    // first use local data
                    if (type == 2) {
                        // The cache is served only when the stored loaded count covers the
                        // request. For example, 50 loaded covers a request for 20, but not a
                        // request for "all".
                        if (IMModule.getInstance().getConversationCache().getConf("group_conversation_loaded") >= newCount) {
                            List list = IMModule.getInstance().getConversationCache().queryGroupConversations(newCount);
                            if (list == null || list.isEmpty()) {
                                // An empty or null local result still falls back to the server.
                                IMModule.getInstance().getConversationRpc().listGroup(0L, newCount, rpcCallback);
                            } else {
                                Log.v("WKIMLog", "listConversations local finish");

                                HashMap params = new HashMap();
                                params.put("dataSource", "local");
                                timingStatistics.end(params);

                                // The local hit goes straight to the caller's callback. onAfterRpc
                                // does not run, so there is no merge, no sort and no "rpc" timing
                                // entry.
                                CallbackUtils.onSuccess(callback, list);
                            }
                        } else {
                            IMModule.getInstance().getConversationRpc().listGroup(0L, newCount, rpcCallback);
                        }
                    } else {
                        // For non-group lists, the mHasCached flag set after a successful fetch
                        // lets the cache be used even when the loaded count is smaller than the
                        // request.
                        if (ConversationCache.mHasCached || IMModule.getInstance().getConversationCache()
                                .getConf("conversation_loaded") >= newCount) {
                            List list = IMModule.getInstance().getConversationCache().queryConversations(newCount);
                            if (list == null || list.isEmpty()) {
                                IMModule.getInstance().getConversationRpc().listNewest(newCount, rpcCallback);
                            } else {
                                Log.v("WKIMLog", "listConversations local finish");

                                HashMap params = new HashMap();
                                params.put("dataSource", "local");
                                timingStatistics.end(params);

                                CallbackUtils.onSuccess(callback, list);
                            }
                        } else {
                            IMModule.getInstance().getConversationRpc().listNewest(newCount, rpcCallback);
                        }
                    }
                }

                @Override
                public RPCResult onAfterRpc(RPCResult result) {
                    TraceWrapper trace = null;
                    try {
                        trace = TraceUtils.startTrace("[TAG] ConvServ list after");

                        if (result.mIsSuccess && result.mRpcResult != null) {

                            trace.info("[API] Rpc list conv suc, sz=" + result.mRpcResult.size());

                            // The fetched page is merged with the cache, and the combined list
                            // replaces the raw RPC result. It is sorted with the conversations'
                            // natural order.
                            ArrayList<ConversationImpl> combinedList = IMModule.getInstance().getConversationCache()
                                    .bulkMergeAndGet(result.mRpcResult, type, newCount);

                            // Only non-group lists set the flag. Group lists always depend on the
                            // "group_conversation_loaded" count.
                            if (type != 2) {
                                ConversationCache.mHasCached = true;
                            }

                            if (combinedList != null) {
                                Collections.sort(combinedList);
                                result.mRpcResult = combinedList;
                            }
                        }
                    } finally {
                        TraceUtils.endTrace(trace);
                    }

                    // The timing ends with "rpc" whether or not the call succeeded.
                    HashMap params = new HashMap();
                    params.put("dataSource", "rpc");
                    timingStatistics.end(params);
                    Log.v("WKIMLog", "listConversations rpc finish");
                    return result;
                }

            }.start();
        } finally {
            TraceUtils.endTrace(trace);
        }
    }

    @Override
    public void getConversation(final Callback<Conversation> callback, final String conversationId) {
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] ConvServ");
            trace.info("[API] getConv, " + conversationId);

            // The id is checked before login, so an empty id reports a parameter error even when
            // logged out.
            if (TextUtils.isEmpty(conversationId)) {
                trace.error("[API] Param cid null");
                CallbackUtils.onException(callback, "101002", "PARAMETER_ERR invalid conversationId");
                return;
            }

            if (!IMUtils.isLogin(callback)) {
                return;
            }

            new IMTask<Void, ConversationImpl>(callback, true, IMContext.getInstance().getExecutor()) {
                @Override
                public void onExecuteRpc(Void param, Callback<ConversationImpl> rpcCallback) {
                    ConversationImpl conversation = IMModule.getInstance().getConversationCache().queryByCid(conversationId);
                    if (conversation != null) {
                        // A cache hit skips onAfterRpc and returns the cached instance.
                        CallbackUtils.onSuccess(callback, conversation);
                    } else {
                        IMModule.getInstance().getConversationRpc().getById(conversationId, rpcCallback);
                    }
                }

                @Override
                public RPCResult onAfterRpc(RPCResult result) {
                    if (result.mIsSuccess && result.mRpcResult != null) {
                        // After the merge, the result is re-read from the cache, so the caller
                        // gets the cached instance and not the raw server object.
                        IMModule.getInstance().getConversationCache().merge(result.mRpcResult);
                        result.mRpcResult = IMModule.getInstance().getConversationCache().queryByCid(result.mRpcResult.mCid);
                    }
                    return result;
                }
            }.start();
        } finally {
            TraceUtils.endTrace(trace);
        }
    }

    @Override
    public void removeConversations(final Callback<Void> callback, final String ... conversationIds) {
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] ConvServ");

            // Null or empty ids fail here before the login check.
            if (conversationIds == null || conversationIds.length == 0) {
                trace.error("[API] Param cid null");
                CallbackUtils.onException(callback, "101002", "PARAMETER_ERR invalid conversationIds");
                return;
            }

            trace.info("[API] rmConv, size=" + conversationIds.length);

            if (!IMUtils.isLogin(callback)) {
                return;
            }

            new IMTask<Void, Void>(callback, true, IMContext.getInstance().getExecutor()) {
                @Override
                public void onExecuteRpc(Void param, Callback<Void> callback) {
                    IMModule.getInstance().getConversationRpc().hides(Arrays.asList(conversationIds), callback);
                }

                @Override
                public RPCResult onAfterRpc(RPCResult result) {
                    // The cache is hidden and messages are cleared only after the server accepts
                    // the hide, so a failed RPC leaves local data as it was.
                    if (result.mIsSuccess) {
                        IMModule.getInstance().getConversationCache().hideConversations(conversationIds);
                        for (String conversationId : conversationIds) {
                            IMModule.getInstance().getMessageCache().clearMessage(conversationId);
                        }
                    }
                    return result;
                }

            }.start();
        } finally {
            TraceUtils.endTrace(trace);
        }
    }

    @Override
    public void addMembers(final Callback<List<Long>> callback, final String conversationId, final Message message, final Long... openIds) {
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] ConvServ");

            if (TextUtils.isEmpty(conversationId)) {
                trace.error("[API] Param cid null");
                CallbackUtils.onException(callback, "101002", "PARAMETER_ERR invalid conversationId");
                return;
            }

            if (!IMUtils.isLogin(callback)) {
                return;
            }

            // This copies into a resizable list, because Arrays.asList is fixed-size and the
            // member calls take a List.
            final List<Long> openIdList = (openIds == null) ? null : new ArrayList<>(Arrays.asList(openIds));
            if (!IMUtils.isIdsValid(callback, openIdList)) {
                return;
            }

            if (!IMUtils.isMessageValid(callback, message)) {
                return;
            }

            new IMTask<Void, List<Long>>(callback, false, IMContext.getInstance().getExecutor()) {
                @Override
                public void onExecuteRpc(Void param, Callback<List<Long>> callback) {
                    MessageConverter.setCreatorType((MessageImpl) message, Message.CreatorType.SYSTEM);
                    IMModule.getInstance().getConversationRpc().addMembers(conversationId, openIdList,
                            MessageConverter.buildMessageModel((MessageImpl) message, IMContext.getInstance().getNick()),
                            callback);
                }
            }.start();
        } finally {
            TraceUtils.endTrace(trace);
        }
    }

    @Override
    public void removeMembers(final Callback<List<Long>> callback, final String conversationId, final Message message, final Long... openIds) {
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] ConvServ");

            if (TextUtils.isEmpty(conversationId)) {
                trace.error("[API] Param cid null");
                CallbackUtils.onException(callback, "101002", "PARAMETER_ERR invalid conversationId");
                return;
            }

            if (!IMUtils.isLogin(callback)) {
                return;
            }

            // The copy is required: remove() on the fixed-size Arrays.asList view would throw
            // UnsupportedOperationException.
            List<Long> openIdList = (openIds == null) ? null : new ArrayList<>(Arrays.asList(openIds));
            // remove self
            if (openIdList != null) {
                // The own uid is boxed, so this calls remove(Object) rather than remove(int
                // index). Only the first occurrence is dropped.
                openIdList.remove(IMContext.getInstance().getUid());
            }

            // Validation runs after removing self, so it sees only the other members.
            if (!IMUtils.isIdsValid(callback, openIdList)) {
                return;
            }

            if (!IMUtils.isMessageValid(callback, message)) {
                return;
            }

            final List<Long> fOpenIdList = openIdList;
            new IMTask<Void, List<Long>>(callback, false, IMContext.getInstance().getExecutor()) {
                @Override
                public void onExecuteRpc(Void param, Callback<List<Long>> callback) {
                    MessageConverter.setCreatorType((MessageImpl) message, Message.CreatorType.SYSTEM);
                    // The own uid has already been taken out, so the list sent is the one
                    // validated above.
                    IMModule.getInstance().getConversationRpc().removeMembers(conversationId, fOpenIdList, true,
                            MessageConverter.buildMessageModel((MessageImpl) message, IMContext.getInstance().getNick()),
                            callback);
                }

            }.start();
        } finally {
            TraceUtils.endTrace(trace);
        }
    }

    @Override
    public void listMembers(final Callback<List<Member>> callback, final String conversationId,
                            final int offset, final int count) {
        if (TextUtils.isEmpty(conversationId)) {
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR invalid conversationId");
            return;
        }

        if (!IMUtils.isLogin(callback)) {
            return;
        }

        new IMTask<Void, List<Member>>(callback, false, IMContext.getInstance().getExecutor()) {
            @Override
            public void onExecuteRpc(Void param, Callback<List<Member>> callback) {
                // For "a:b" ids the members come from the id itself, so offset and count are
                // ignored on that path.
                List<MemberRole> members = ConversationServiceImpl.toMemberRole(conversationId);
                if (members == null) {
                    IMModule.getInstance().getConversationRpc().listMembers(conversationId, offset, count, callback);
                } else {
                    UserConverter.convertMembers(members, false, callback);
                }
            }

        }.start();
    }

    @Override
    public void getTotalUnreadCount(final Callback<Integer> callback, final boolean containNotificationOff) {
        if (!IMUtils.isLogin(callback)) {
            return;
        }

        // This reads only the local cache, on the executor, with no server call.
        IMContext.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                int result = IMModule.getInstance().getConversationCache().getTotalUnreadCount(containNotificationOff);
                CallbackUtils.onSuccess(callback, result);
            }
        });
    }


    /**
     * create a peer2peer conversation locally, reusing the cached one if there is any
     */
    final ConversationImpl createLocalConversation(long uid, long openId, long tag, Map<String, String> extension,
            boolean localOnly) {
        if (openId == 0 || uid == 0) {
            return null;
        }

        String conversationId = toConversationId(uid, openId, localOnly);

        // use cached conversation instance
        ConversationImpl conversation = IMModule.getInstance().getConversationCache().queryByCid(conversationId);

        // create a new instance
        if (conversation == null) {
            conversation = new ConversationImpl();
            conversation.mCid = conversationId;
            conversation.mConversationType = 1;
            conversation.mTotalMemberCount = 2;
            // mLastModify equals mCreateAt on a new instance.
            conversation.mCreateAt = System.currentTimeMillis();
            conversation.mStatus = Conversation.ConversationStatus.OFFLINE;
            conversation.mTitle = Long.toString(openId);
            conversation.mIcon = Long.toString(openId);
            conversation.mTag = tag;
            conversation.mExtension = extension;
            conversation.mLastModify = conversation.mCreateAt;
        }

        return conversation;
    }

    /**
     * generate conversation id by comparing sender and receiver openId
     */
    private static String toConversationId(long selfOpenId, long peerOpenId, boolean localOnly) {
        if (localOnly) {
            return peerOpenId > selfOpenId ? (peerOpenId + ":" + selfOpenId) : (selfOpenId + ":" + peerOpenId);
        } else {
            return peerOpenId < selfOpenId ? (peerOpenId + ":" + selfOpenId) : (selfOpenId + ":" + peerOpenId);
        }
    }

    /**
     * return openid of peer party, or 0 if the conversation id has no two parts.
     *
     * @param convId conversation id in the form "id:id"
     * @param uid    own openid
     */
    public static long getPeerOpenId(String convId, long uid) {
        if (convId != null) {
            String[] array = convId.split(":");
            // Null, or an id without a ':' separator, falls through to return 0.
            if (array.length >= 2) {
                long firstId = Utils.toLong(array[0]);
                return firstId == uid ? Utils.toLong(array[1]) : firstId;
            }
        }
        return 0;
    }

    /**
     * Derives the two members of a single-chat id without a server call. Both get the ORDINARY
     * role. It returns null unless the id splits into exactly two parts, and callers treat null as
     * "ask the server".
     */
    static List<MemberRole> toMemberRole(String conversationId) {
        if (!conversationId.contains(":")) {
            return null;
        }
        String[] container = conversationId.split(":");
        if (container.length != 2) {
            return null;
        }
        List<MemberRole> fakeMembers = new ArrayList<MemberRole>(2);

        MemberRole userRole0 = new MemberRole();
        userRole0.mOpenId = Utils.toLong(container[0]);
        userRole0.mRole = Member.RoleType.ORDINARY.typeValue();
        fakeMembers.add(userRole0);

        MemberRole userRole1 = new MemberRole();
        userRole1.mOpenId = Utils.toLong(container[1]);
        userRole1.mRole = Member.RoleType.ORDINARY.typeValue();
        fakeMembers.add(userRole1);
        return fakeMembers;
    }

    /*
        Conversation Event Related, Begin
     */
    @Override
    public void addConversationChangeListener(ConversationChangeListener listener) {
        if (listener != null) {
            ConversationEventPoster.registerConversationChangeListener(listener);
        }
    }

    @Override
    public void removeConversationChangeListener(ConversationChangeListener listener) {
        if (listener != null) {
            ConversationEventPoster.unregisterConversationChangeListener(listener);
        }
    }

    @Override
    public void addConversationListener(ConversationListener listener) {
        if (listener != null) {
            ConversationEventPoster.registerConversationListener(listener);
        }
    }

    @Override
    public void removeConversationListener(ConversationListener listener) {
        if (listener != null) {
            ConversationEventPoster.unregisterConversationListener(listener);
        }
    }
    /*
        Conversation Event Related, End
     */

    @Override
    public void getCode(Callback<CodeInfo> callback, String conversationId) {
        getQRCode(callback, conversationId);
    }

    @Override
    public void verifyCode(Callback<ConversationCard> callback, String codeString) {
        verifyQRCode(callback, codeString);
    }

    @Override
    public void getQRCode(final Callback<CodeInfo> callback, final String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR invalid conversationId");
            return;
        }

        if (!IMUtils.isLogin(callback)) {
            return;
        }

        new IMTask<Void, CodeInfo>(callback, false, IMContext.getInstance().getExecutor()) {
            @Override
            public void onExecuteRpc(Void param, Callback<CodeInfo> callback) {
                IMModule.getInstance().getConversationRpc().getCode(conversationId, callback);
            }
        }.start();
    }

    @Override
    public void verifyQRCode(Callback<ConversationCard> callback, final String codeString) {
        if (TextUtils.isEmpty(codeString)) {
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR invalid code string");
            return;
        }

        if (!IMUtils.isLogin(callback)) {
            return;
        }

        new IMTask<Void, ConversationCard>(callback, false, IMContext.getInstance().getExecutor()) {
            @Override
            public void onExecuteRpc(Void param, Callback<ConversationCard> callback) {
                IMModule.getInstance().getConversationRpc().verifyCode(codeString, callback);
            }
        }.start();
    }

    @Override
    public void resetAllUnreadCount() {
        if (!IMUtils.isLogin(null)) {
            return;
        }
        // There is no callback, so the caller is never told whether the reset ran. The work is
        // local only.
        new IMTask<Void, Void>(null, false, IMContext.getInstance().getExecutor()) {
            @Override
            public void onExecuteRpc(Void param, Callback<Void> callback) {
                IMModule.getInstance().getConversationCache().resetAllUnreadCount();
            }
        }.start();
    }

    /**
     * 1) if conversationId is empty, callback onException
     * 2) if the conversation is not cached, fetch it from the server first
     * 3) find parentConversation by conversation.parentId
     */
    public void getConversationAndParent(final String conversationId, final Callback<ConversationImpl> callback) {
        // This runs on the caller's thread without an IMTask, and only the server fetch is
        // asynchronous.
        if (TextUtils.isEmpty(conversationId)) {
            if (callback != null) {
                callback.onException("101002", "PARAMETER_ERR invalid conversationId");
            }
            return;
        }
        ConversationImpl conversationImpl = IMModule.getInstance().getConversationCache().queryByCid(conversationId);
        // we have a conversation locally
        if (conversationImpl != null) {
            fillParentConversation(conversationImpl, callback);
        } else {
            IMModule.getInstance().getConversationRpc().getById(conversationId, new Callback<ConversationImpl>() {
                @Override
                public void onSuccess(ConversationImpl conversationImpl) {
                    IMModule.getInstance().getConversationCache().merge(conversationImpl);
                    // After the merge, the conversation is re-read from the cache. A null result
                    // is reported as an error by fillParentConversation.
                    ConversationImpl realConversationImpl = IMModule.getInstance().getConversationCache().queryByCid(conversationId);
                    fillParentConversation(realConversationImpl, callback);
                }

                @Override
                public void onException(String code, String reason) {
                    if (callback != null) {
                        callback.onException(code, reason);
                    }
                }

                @Override
                public void onProgress(ConversationImpl data, int progress) {
                }
            });
        }
    }

    /**
     * A null conversation is reported as an exception. A root conversation succeeds at once.
     * Otherwise the parent is fetched by mParentId and attached.
     */
    final void fillParentConversation(final ConversationImpl conversationImpl, final Callback<ConversationImpl> callback) {
        if (conversationImpl == null) {
            if (callback != null) {
                callback.onException("101002", "PARAMETER_ERR current conversation is null");
            }
            return;
        }

        // it is not a child conversation
        if (ConversationImpl.isRootConversation(conversationImpl)) {
            if (callback != null) {
                callback.onSuccess(conversationImpl);
            }
            return;
        }

        // parent is already attached
        if (conversationImpl.getParent() != null) {
            if (callback != null) {
                callback.onSuccess(conversationImpl);
            }
            return;
        }

        final String parentId = conversationImpl.mParentId;
        IMModule.getInstance().getConversationRpc().getById(parentId, new Callback<ConversationImpl>() {
            @Override
            public void onSuccess(ConversationImpl fetchedParent) {
                IMModule.getInstance().getConversationCache().merge(fetchedParent);
                // After the merge, the parent is re-read from the cache, so the attached parent is
                // the cached instance.
                ConversationImpl parentConversation = IMModule.getInstance().getConversationCache().queryByCid(parentId);
                conversationImpl.mParentConversation = parentConversation;
                if (callback != null) {
                    callback.onSuccess(conversationImpl);
                }
            }

            @Override
            public void onException(String code, String reason) {
                if (callback != null) {
                    callback.onSuccess(conversationImpl);
                }
            }

            @Override
            public void onProgress(ConversationImpl data, int progress) {
            }
        });
    }

    /**
     * input a set of 1) conversationIds 2) parentIds, we will get
     * 1) child conversations, 2) parent conversations;
     * absent conversations will filter the origin list.
     */
    public void getConversationsAndParent(final List<String> conversationIds, final Callback<List<ConversationImpl>> callback) {
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] ConvServ");
            if (conversationIds == null || conversationIds.isEmpty()) {
                if (callback != null) {
                    callback.onException("101002", "PARAMETER_ERR conversationIds is empty");
                }
                return;
            }
            trace.info("[API] getConvsParent, sz=" + conversationIds.size());

            final List<ConversationImpl> resultList = new ArrayList<ConversationImpl>();
            final List<String> absentConversationIds = new ArrayList<String>();

            for (String conversationId : conversationIds) {
                ConversationImpl conversationImpl = IMModule.getInstance().getConversationCache().queryByCid(conversationId);
                // don't have this conversation locally
                if (conversationImpl == null) {
                    absentConversationIds.add(conversationId);
                    continue;
                }
                resultList.add(conversationImpl);
                // For a cached conversation that matches isAbsentOrParent, its mParentId is queued
                // for the server fetch, and the conversation itself stays in the result.
                if (ConversationImpl.isAbsentOrParent(conversationImpl)) {
                    absentConversationIds.add(conversationImpl.mParentId);
                }
            }

            trace.info("[API] absent sz=" + absentConversationIds.size());

            // This is called even when nothing is absent. The result order is cached conversations
            // first, then fetched ones.
            IMModule.getInstance().getConversationRpc().getByIds(absentConversationIds, new Callback<List<ConversationImpl>>() {
                @Override
                public void onSuccess(List<ConversationImpl> absentImpList) {
                    ArrayList<ConversationImpl> retImpList = IMModule.getInstance().getConversationCache().bulkMerge(absentImpList);
                    // parentIds will be used for finding parent conversation
                    List<String> parentIds = new ArrayList<String>();
                    if (retImpList != null) {
                        for (ConversationImpl conversationImpl : retImpList) {
                            if (conversationImpl == null) {
                                continue;
                            }
                            // Fetched parents are cached by bulkMerge but are not added to the
                            // result list.
                            if (conversationImpl.isParent()) {
                                continue;
                            }
                            // A second fetch is needed only for child conversations whose parent
                            // is still not cached.
                            if (IMModule.getInstance().getConversationCache().queryByCid(conversationImpl.mParentId) == null
                                    && ConversationImpl.isChildConversation(conversationImpl)) {
                                parentIds.add(conversationImpl.mParentId);
                            }
                            resultList.add(conversationImpl);
                        }
                    }
                    // no parent conversation is missing locally
                    if (parentIds.isEmpty()) {
                        if (callback != null) {
                            callback.onSuccess(resultList);
                        }
                        return;
                    }
                    TraceUtils.info("[TAG] ConvServ", "[API] absent parent sz=" + parentIds.size());
                    // fetch parent conversation from the server
                    IMModule.getInstance().getConversationRpc().getByIds(parentIds, new Callback<List<ConversationImpl>>() {
                        @Override
                        public void onSuccess(List<ConversationImpl> parentImpls) {
                            // cache parentImpls to local storage
                            IMModule.getInstance().getConversationCache().bulkMerge(parentImpls);
                            if (callback != null) {
                                callback.onSuccess(resultList);
                            }
                        }

                        @Override
                        public void onException(String code, String reason) {
                            // A failed parent fetch still reports success with the conversations
                            // already collected.
                            if (callback != null) {
                                callback.onSuccess(resultList);
                            }
                        }
                        @Override
                        public void onProgress(List<ConversationImpl> data, int progress) {
                        }
                    });
                }

                @Override
                public void onException(String code, String reason) {
                    // If the first fetch fails, the caller still gets success, holding only the
                    // conversations that were already cached.
                    if (callback != null) {
                        callback.onSuccess(resultList);
                    }
                }
                @Override
                public void onProgress(List<ConversationImpl> data, int progress) {
                }
            });
        } finally {
            TraceUtils.endTrace(trace);
        }
    }


    /**
     * list own group from the server;
     *
     * @param count : max number of groups, all if not positive
     * @param callback: callback result
     */
    @Override
    public void listOwnGroup(int count, Callback<List<Conversation>> callback) {
        // Argument-order overload that delegates to listOwnGroup(callback, count).
        listOwnGroup(callback, count);
    }

    @Override
    public void listOwnGroup(Callback<List<Conversation>> callback, final int count) {
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] ConvServ");
            trace.info("[API] listOwnGroup start");
            Log.v("WKIMLog", "listOwnGroup start...");

            if (!IMUtils.isLogin(callback)) {
                return;
            }

            // A count of zero or less means "all", the same as in listConversations.
            final int newCount = count > 0 ? count : Integer.MAX_VALUE - 1;

            new IMTask<Void, List<ConversationImpl>>(new IMUtils.ListCallback<Conversation>(callback), true,
                    IMContext.getInstance().getExecutor()) {
                @Override
                public void onExecuteRpc(Void param, Callback<List<ConversationImpl>> callback) {
                   IMModule.getInstance().getConversationRpc().listOwnGroup(newCount, callback);
                }

                @Override
                public RPCResult onAfterRpc(RPCResult result) {
                    if (result.mIsSuccess && result.mRpcResult != null) {
                        List<String> cids = new ArrayList<>();
                        for (ConversationImpl conv : result.mRpcResult) {
                            if (conv == null) {
                                continue;
                            }
                            // Null conversations and empty ids are skipped. The rest are marked in
                            // the cache as owned by the current uid.
                            if (!TextUtils.isEmpty(conv.mCid)) {
                                cids.add(conv.mCid);
                            }
                        }
                        // The cache is updated only when at least one id was collected.
                        if (!cids.isEmpty()) {
                            IMModule.getInstance().getConversationCache().updateOwnerId(cids.toArray(new String[cids.size()]), IMContext.getInstance().getUid());
                        }
                    }

                    return result;
                }

            }.start();
        } finally {
            TraceUtils.endTrace(trace);
        }
    }



    static class InstanceHandler {
        public static ConversationServiceImpl sInstance = new ConversationServiceImpl();

        private InstanceHandler() {
        }
    }

}
