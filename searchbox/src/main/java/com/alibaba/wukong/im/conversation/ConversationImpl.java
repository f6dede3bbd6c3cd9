/*
 * Implements Conversation as a mutable snapshot of one conversation's state, together with the
 * calls that change it. Read accessors return the field from mSyncConversation once sync() has
 * filled it, and otherwise this object's own field. Each mutating call checks its arguments and
 * login state on the caller's thread. It then builds an anonymous ConversationService whose
 * start() moves to an executor, reads latestMessage() there and creates one task object from this
 * conversation, the callback, the mNeedAfterRpc flag and the executor. Static converters build
 * instances from server models, copyFrom and copyLocalAttribute merge instances, and static
 * predicates classify conversations for a parent/child list.
 */
package com.alibaba.wukong.im.conversation;

import android.text.TextUtils;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.analytics.StatisticsTools;
import com.alibaba.wukong.analytics.StatisticsTools.TimingStatistics;
import com.alibaba.wukong.idl.im.models.BaseConversationModel;
import com.alibaba.wukong.idl.im.models.ConversationModel;
import com.alibaba.wukong.idl.im.models.MessageModel;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Conversation.ConversationStatus;
import com.alibaba.wukong.im.Conversation.TypingCommand;
import com.alibaba.wukong.im.Conversation.TypingType;
import com.alibaba.wukong.im.Member;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.base.IMTask;
import com.alibaba.wukong.im.base.IMUtils;
import com.alibaba.wukong.im.base.IMUtils.ListCallback;
import com.alibaba.wukong.im.context.IMContext;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.im.message.MessageConverter;
import com.alibaba.wukong.im.message.MessageImpl;
import com.alibaba.wukong.im.TraceWrapper;
import com.alibaba.wukong.im.TraceUtils;
import com.alibaba.wukong.im.user.UserConverter;
import com.alibaba.wukong.im.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Identity rests on the cid alone: equals and hashCode use only mCid. compareTo orders by top
 * value, then last-modify time, then last message time, each descending, so sorting puts the most
 * pinned and most recent conversations first.
 */
public class ConversationImpl  implements Conversation {
    private static final long serialVersionUID = 8046646017044695532L;

    /**
     * Values stored in mAuthority. setOnlyOwnerModifiable(true) sends AUTHORITY_PRIVATE and false
     * sends AUTHORITY_PUBLIC. getOnlyOwnerModifiable treats only AUTHORITY_PRIVATE as true, so any
     * other value from the server reads as false.
     */
    private static final int AUTHORITY_PRIVATE = 1;

    private static final int AUTHORITY_PUBLIC = 0;

    private static final int FLAG_CHILDREN_CACHED = 0x0001;

    /**
     * Bit in mFlag. fromBaseConversationModel sets it whenever the server model carries an unread
     * count, even a count of 0, and isUnreadCountFromServer tests it. copyLocalAttribute carries
     * the whole flag word across merges.
     */
    public static final int FLAG_UNREADCOUNT_SERVER = 0x0002;

    /**
     * The only identity key: equals, hashCode, the copyFrom guard and every cache and RPC call in
     * this class use it. isValid returns false when it is null or empty.
     */
    String mCid;
    /**
     * Type 1 is handled apart from the others. fromBaseConversationModel fills its title and icon
     * with the peer id and fixes its member count at 2, and typing events are sent only for it.
     * updateTitle, updateIcon, updateOwner, quitSilent, disband and setOnlyOwnerModifiable all
     * return early for it.
     */
    int mConversationType;
    long mTag;
    String mTitle;
    String mIcon;
    Message mLastMessage;
    /**
     * Unread count of this snapshot; resetUnreadCount skips the cache call when it is already 0,
     * and the mutators write through the cache rather than to this field.
     */
    int mUnreadCount;
    String mDraftText;
    int mTotalMemberCount;
    Map<String, String> mExtension;
    Map<String, String> mPrivateExtension;
    ConversationStatus mStatus = ConversationStatus.NORMAL;
    long mCreateAt;
    boolean mIsNotification = true;
    boolean mAtStatus = false;
    /**
     * Stick-on-top value read by getTop; compareTo sorts larger values first.
     */
    long mTop;
    Map<String, String> mLocalExtras;
    /**
     * Taken from the creation time of the first last message in fromConversationModel; second sort
     * key in compareTo.
     */
    long mLastModify;
    int mAuthority;
    String mNotificationSound;

    long mOwnerId;
    /**
     * Member roles kept with the conversation; startPullMemberList tries these before any other
     * source.
     */
    List<MemberRole> mMembers;
    String mParentId;
    /**
     * True for a parent node in the conversation tree; getChildren fails when it is false.
     */
    boolean mIsParent;
    int mMemberLimit;
    int mGroupLevel;
    /**
     * Bit set built from the FLAG_ constants; copyFrom and copyLocalAttribute copy it whole.
     */
    int mFlag;

    /**
     * Left empty so that the converters and updateAtMeStatus can fill fields directly. A fresh
     * instance has a null cid, so isValid is false until mCid is set.
     */
    protected ConversationImpl() {

    }

    /********************************** For Sync Start **********************************************/

    transient ConversationImpl mSyncConversation;
    /**
     * Set when a background query is queued, so later sync calls during that query do not queue
     * another. It is read and written only inside the synchronized sync(). mSyncConversation, just
     * above, is the fresher copy that most getters prefer once it is non-null.
     */
    transient boolean mIsSyncing = false; // Flag for query db thread is working
    /**
     * Every executor and the current uid used here come from the shared IMContext singleton.
     */
    final IMContext getIMContext() {
        return IMContext.getInstance();
    }

    /**
     * Reads this object's cid directly. conversationId, type, status and isUnreadCountFromServer
     * never consult the synced copy.
     */
    @Override
    public final String conversationId() {
        return mCid;
    }

    @Override
    public final boolean isValid() {
        // A cid that is null or "" makes the conversation invalid, for example an instance built
        // by the empty constructor.
        return !TextUtils.isEmpty(mCid);
    }

    /**
     * Fills mSyncConversation at most once. The in-memory cache is tried first on the calling
     * thread, and only on a miss does a database query run on the executor. Until that query
     * returns, the getters keep reading this object's fields.
     */
    @Override
    public final synchronized void sync() {
        // Only work for snapshot
        if (mIsNotSnapshot) {
            return;
        }

        // Already query database
        if (mSyncConversation != null) {
            return;
        }

        // Start query db thread, mIsSyncing is protected by synchronized
        if (!mIsSyncing) {
            // A hit here makes the synced copy usable before sync returns, and no background work
            // is queued.
            mSyncConversation = IMModule.getInstance().getConversationCache().queryByCidInMemory(mCid);
            if (mSyncConversation == null) {
                // Set before queuing so that a second sync call while the query is running returns
                // without queuing again.
                mIsSyncing = true;
                getIMContext().getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Assigned on the executor thread outside the lock. A null result leaves
                        // the getters on the snapshot's own fields.
                        mSyncConversation = IMModule.getInstance().getConversationCache().queryByCid(mCid);

                    }
                });
            }
        }
    }

    /********************************** For Sync End **********************************************/

    private transient boolean mIsNotSnapshot = true;

    @Override
    public final int type() {
        return mConversationType;
    }

    @Override
    public final ConversationStatus status() {
        return mStatus;
    }

    @Override
    public final String title() {
        // Like the other getters that check mSyncConversation, this switches to the synced copy as
        // soon as sync has set it.
        return mSyncConversation == null ? mTitle : mSyncConversation.mTitle;
    }

    @Override
    public final long createdAt() {
        return mSyncConversation == null ? mCreateAt : mSyncConversation.mCreateAt;
    }

    @Override
    public final void updateTitle(final String name, final Message message, final Callback<Void> callback) {
        TraceWrapper trace = null;
        // The trace is ended in the finally block, so it closes on every early return as well as
        // after the work is queued.
        try {
            trace = TraceUtils.startTrace("[TAG] Conv");
            trace.info("[API] updateTitle, cid=" + mCid);
            // For type 1, nothing is queued and the callback is not invoked here. Otherwise the
            // callback goes to IMUtils.isLogin, and the title task is queued only when that
            // returns true.
            if (mConversationType != 1 && IMUtils.isLogin(callback)) {
                new ConversationService(callback, true, getIMContext().getExecutor()) {
                    @Override
                    protected void onMessageReady(Message syncMarker) {
                        // syncMarker is the latestMessage() read on the executor. The caller's
                        // message and the new name go to UpdateTitleTask.
                        startUpdateTitle(syncMarker, message, name);
                    }

                }.start();
            }
        } finally {
            TraceUtils.endTrace(trace);
        }
    }

    @Override
    public final String icon() {
        return mSyncConversation == null ? mIcon : mSyncConversation.mIcon;
    }

    @Override
    public final void updateIcon(final String url, final Message message, final Callback<Void> callback) {
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] Conv");
            trace.info("[API] updateIcon, cid=" + mCid);
            // Same type guard, login check and flow as updateTitle, ending in UpdateIconTask with
            // the new url.
            if (mConversationType != 1 && IMUtils.isLogin(callback)) {
                new ConversationService(callback, true, getIMContext().getExecutor()) {
                    @Override
                    protected void onMessageReady(Message syncMarker) {
                        startUpdateIcon(syncMarker, message, url);
                    }
                }.start();
            }
        } finally {
            TraceUtils.endTrace(trace);
        }
    }

    @Override
    public final Message latestMessage() {
        // ConversationService.start reads this value on the executor and passes it to every
        // operation as its marker.
        return mSyncConversation == null ? mLastMessage : mSyncConversation.mLastMessage;
    }

    @Override
    public final int unreadMessageCount() {
        return mSyncConversation == null ? mUnreadCount : mSyncConversation.mUnreadCount;
    }

    @Override
    public final String draftMessage() {
        return mSyncConversation == null ? mDraftText : mSyncConversation.mDraftText;
    }

    @Override
    public final String privateExtension(String key) {
        // Delegates to the synced copy's own method, which then reads that copy's map. A missing
        // map yields null rather than throwing.
        return mSyncConversation == null
                ? (mPrivateExtension == null ? null : mPrivateExtension.get(key))
                : mSyncConversation.privateExtension(key);
    }

    @Override
    public void updatePrivateExtension(String key, String value) {
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] Conv");
            trace.info("[API] updatePriExt, cid=" + mCid);
            // isLogin receives null here, so there is no callback to report a logged-out state,
            // and the call just returns.
            if (!IMUtils.isLogin(null)) {
                return;
            }

            // Builds the complete new map: a copy of this object's private extension plus the one
            // changed key. For example, {a=1} with key b and value 2 sends {a=1, b=2}; the stored
            // map itself is not written by this code.
            final Map<String, String> argExt = new HashMap<String, String>();
            if (mPrivateExtension != null) {
                argExt.putAll(mPrivateExtension);
            }
            argExt.put(key, value);
            // The service gets a null callback, so the outcome of UpdatePrivateExtensionTask is
            // not reported to the caller.
            new ConversationService(null, true, getIMContext().getExecutor()) {
                @Override
                protected void onMessageReady(Message message) {
                    startRemoteUpdatePrivateExtension(message, argExt);
                }
            }.start();
        } finally {
            TraceUtils.endTrace(trace);
        }
    }

    @Override
    public final Map<String, String> localExtras() {
        // Returns the stored map reference itself, unlike extension(), which hands back a copy.
        return mSyncConversation == null ? mLocalExtras : mSyncConversation.mLocalExtras;
    }

    @Override
    public final void updateLocalExtras(Map<String, String> extras) {
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] Conv");
            trace.info("[API] updateExtras, cid=" + mCid);
            if (!IMUtils.isLogin(null)) {
                return;
            }
            final Map<String, String> localExt = extras;
            // Both local-extras overloads run on getSingleExecutor instead of getExecutor and pass
            // false as the second ConversationService argument.
            new ConversationService(null, false, getIMContext().getSingleExecutor()) {
                @Override
                protected void onMessageReady(Message message) {
                    startLocalUpdateExtras(message, localExt);
                }
            }.start();
        } finally {
            TraceUtils.endTrace(trace);
        }
    }

    @Override
    public void updateLocalExtras(String key, String value) {
        // Unlike the map overload this records no trace. The login check, single executor and
        // service flags are the same, ending in LocalExtraTask with one key and value.
        if (IMUtils.isLogin(null)) {
            final String argKey = key;
            final String argValue = value;
            new ConversationService(null, false, getIMContext().getSingleExecutor()) {
                @Override
                protected void onMessageReady(Message message) {
                    startLocalUpdateExtra(message, argKey, argValue);
                }
            }.start();
        }
    }

    @Override
    public final int totalMembers() {
        return mSyncConversation == null ? mTotalMemberCount : mSyncConversation.mTotalMemberCount;
    }

    @Override
    public void getMembers(Callback<List<Member>> callback) {
        // Queues startPullMemberList on the general executor, with the caller's callback as the
        // service callback.
        new ConversationService(callback, false, getIMContext().getExecutor()) {
            @Override
            protected void onMessageReady(Message message) {
                startPullMemberList(message);
            }
        }.start();
    }

    @Override
    public final boolean hasUnreadAtMeMessage() {
        return mSyncConversation == null ? mAtStatus : mSyncConversation.mAtStatus;
    }

    @Override
    public final void updateAtMeStatus(final boolean atStatus) {
        // Compares against this object's field, not the synced copy, so a call that matches the
        // current mAtStatus does nothing.
        if (mAtStatus != atStatus) {
            if (IMUtils.isLogin(null)) {
                getIMContext().getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        List<ConversationImpl> list = new ArrayList<ConversationImpl>();
                        // A throwaway instance carrying only mCid and mAtStatus. Every other field
                        // keeps its constructor default, and it reaches the cache update as a
                        // one-element list.
                        ConversationImpl up = new ConversationImpl();
                        up.mCid = mCid;
                        up.mAtStatus = atStatus;
                        list.add(up);
                        IMModule.getInstance().getConversationCache().update(list);
                    }
                });
            }
        }
    }

    @Override
    public final void resetUnreadCount() {
        // Skips the cache call when this snapshot already shows zero unread messages.
        if (mUnreadCount != 0) {
            if (IMUtils.isLogin(null)) {
                getIMContext().getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        IMModule.getInstance().getConversationCache().resetUnreadCount(mCid);
                    }
                });
            }
        }
    }

    @Override
    public final void addUnreadCount(final int delUnreadCount) {
        if (delUnreadCount != 0) {
            if (IMUtils.isLogin(null)) {
                getIMContext().getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The signed delta is split into a direction and a magnitude: +3 becomes
                        // (true, 3) and -2 becomes (false, 2). A delta of 0 is filtered out above.
                        IMModule.getInstance().getConversationCache().addUnreadCount(mCid, delUnreadCount > 0, Math.abs(delUnreadCount));
                    }
                });
            }
        }
    }

    @Override
    public boolean isUnreadCountFromServer() {
        // Reads this object's flag bits only; the bit comes from fromBaseConversationModel or from
        // copyLocalAttribute.
        return (mFlag & FLAG_UNREADCOUNT_SERVER) != 0;
    }

    @Override
    public final void updateDraftMessage(final String draftText) {
        if (IMUtils.isLogin(null)) {
            getIMContext().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // The draft is written through the conversation cache on the executor; this
                    // object's mDraftText is not changed here.
                    IMModule.getInstance().getConversationCache().updateDraft(mCid, draftText);
                }
            });
        }
    }

    @Override
    public final long tag() {
        return mSyncConversation == null ? mTag : mSyncConversation.mTag;
    }

    @Override
    public final void updateTag(long tag) {
        // The no-callback form of updateTag: the same checks run, but success or failure is
        // reported to nobody.
        updateTag(tag, null);
    }

    @Override
    public void updateTag(final long tag, final Callback<Void> callback) {
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] Conv");
            trace.info("[API] updateTag, cid=" + mCid + " tag=" + tag);
            // An unchanged tag reports success at once, before any login check. For example, mTag
            // 5 and tag 5 calls onSuccess with null and queues nothing.
            if (mTag == tag) {
                CallbackUtils.onSuccess(callback, null);
                return;
            }

            if (IMUtils.isLogin(callback)) {
                new ConversationService(callback, true, getIMContext().getExecutor()) {
                    @Override
                    protected void onMessageReady(Message message) {
                        startUpdateTag(message, tag);
                    }
                }.start();
            }
        } finally {
            TraceUtils.endTrace(trace);
        }
    }

    @Override
    public final String extension(String key) {
        if (mSyncConversation == null) {
            // With no synced copy, a missing map gives null for any key; the branch below does the
            // same for the synced copy's map.
            return mExtension == null ? null : mExtension.get(key);
        }

        return mSyncConversation.mExtension == null ? null : mSyncConversation.mExtension.get(key);
    }

    @Override
    public final Map<String, String> extension() {
        Map<String, String> map = mSyncConversation == null ? mExtension : mSyncConversation.mExtension;
        // A new HashMap on each call, so callers can change the result without touching the stored
        // map; null stays null.
        return map == null ? null : new HashMap<String, String>(map);
    }

    @Override
    public final void updateExtension(final Map<String, String> data) {
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] Conv");
            trace.info("[API] updateExt, cid=" + mCid);
            // Queues only on a real change. Both maps null skips. Null data with a stored map
            // queues a clearing update. Equal maps skip. Stored {a=1} with data {a=2} queues.
            // Non-null data with no stored map also queues, because equals(null) is false.
            if ((mExtension != null || data != null) && (data == null || !data.equals(mExtension))) {
                if (!IMUtils.isLogin(null)) {
                    return;
                }
                new ConversationService(null, true, getIMContext().getExecutor()) {
                    @Override
                    protected void onMessageReady(Message message) {
                        startUpdateExtension(message, data);
                    }
                }.start();
            }
        } finally {
            TraceUtils.endTrace(trace);
        }
    }

    @Override
    public final void updateExtension(String key, String value) {
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] Conv");
            trace.info("[API] updateExt, cid=" + mCid);
            // A null value always queues. Otherwise it queues when no map is stored or when the
            // key's stored value differs. For example, stored {k=v} skips for k and v, but queues
            // for k and w.
            if (mExtension == null || value == null || !value.equals(mExtension.get(key))) {

                if (!IMUtils.isLogin(null)) {
                    return;
                }
                // Sends the whole merged map, the stored entries plus this key, through the same
                // UpdateExtensionTask path as the map overload.
                final Map<String, String> data = new HashMap<String, String>();
                if (mExtension != null) {
                    data.putAll(mExtension);
                }
                data.put(key, value);
                new ConversationService(null, true, getIMContext().getExecutor()) {
                    @Override
                    protected void onMessageReady(Message message) {
                        startUpdateExtension(message, data);
                    }
                }.start();
            }
        } finally {
            TraceUtils.endTrace(trace);
        }
    }

    @Override
    public void updateExtensionByKeys(final Map<String, String> extension) {
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] Conv");
            trace.info("[API] updateExtByKeys, cid=" + mCid);
            // A null map returns before the login check, with nothing queued and nothing reported.
            if (extension == null) {
                return;
            }

            if (IMUtils.isLogin(null)) {
                // Copies the argument so the caller's map is left alone, then turns null values
                // into empty strings. For example, {a=null, b=x} is sent as {a=, b=x}. Replacing
                // the value of an existing key is not a structural change to a HashMap, so doing
                // it while iterating entrySet does not throw ConcurrentModificationException.
                final Map<String, String> data = new HashMap<String, String>(extension);
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    if (entry.getValue() == null) {
                        data.put(entry.getKey(), "");
                    }
                }
                new ConversationService(null, true, getIMContext().getExecutor()) {
                    @Override
                    protected void onMessageReady(Message message) {
                        startUpdateExtensionByKey(message, data);
                    }
                }.start();
            }
        } finally {
            TraceUtils.endTrace(trace);
        }
    }

    @Override
    public final void remove() {
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] Conv");
            trace.info("[API] removeConv, cid=" + mCid);

            if (!IMUtils.isLogin(null)) {
                return;
            }
            // Passes false as the second flag and runs RemoveTask. removeAndClearMessage below
            // passes true and runs ClearMessagesTask instead.
            new ConversationService(null, false, getIMContext().getExecutor()) {
                @Override
                protected void onMessageReady(Message message) {
                    startRemoteRemove(message);
                }
            }.start();
        } finally {
            TraceUtils.endTrace(trace);
        }
    }

    @Override
    public void removeAndClearMessage() {
        if (IMUtils.isLogin(null)) {
            new ConversationService(null, true, getIMContext().getExecutor()) {
                @Override
                protected void onMessageReady(Message message) {
                    startRemoteClearMessage(message);
                }
            }.start();
        }
    }

    @Override
    public final void updateToVisible() {
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] Conv");
            trace.info("[API] updateVisible, cid=" + mCid);
            // Only a HIDE conversation is sent on; any other status returns before the login
            // check, with nothing queued.
            if (mStatus != ConversationStatus.HIDE) {
                return;
            }

            if (!IMUtils.isLogin(null)) {
                return;
            }
            new ConversationService(null, true, getIMContext().getExecutor()) {
                @Override
                protected void onMessageReady(Message message) {
                    startRemoteUpdateVisible(message);
                }
            }.start();
        } finally {
            TraceUtils.endTrace(trace);
        }
    }

    @Override
    public final void quit(Message message, Callback<Void> callback) {
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] Conv");
            trace.info("[API] quitConv, cid=" + mCid);
            // Unlike quitSilent there is no type check here. Both calls reach QuitTask, this one
            // with silent set to false.
            if (!IMUtils.isLogin(callback)) {
                return;
            }
            // The caller's message is captured under another name because the override's own
            // parameter, also called message, shadows it.
            final Message msgArg = message;
            new ConversationService(callback, true, getIMContext().getExecutor()) {
                @Override
                protected void onMessageReady(Message message) {
                    startRemoteQuitConversation(message, msgArg, false);
                }
            }.start();
        } finally {
            TraceUtils.endTrace(trace);
        }
    }

    /**********************************  Open Api Module Start *****************************************/

    @Override
    public final void listNextMessages(Message marker, int limit, final Callback<List<Message>> callback) {
        // Forward listing. listPreviousMessages is the same call with isForward false, and both go
        // through fetchMessages.
        fetchMessages(marker, true, limit, callback);
    }

    @Override
    public final void listPreviousMessages(Message marker, int limit, final Callback<List<Message>> callback) {
        fetchMessages(marker, false, limit, callback);
    }

    @Override
    public final void getMessage(final long messageId, final Callback<Message> callback) {
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] Conv");
            trace.info("[API] getMsg, " + messageId + " cid=" + mCid);
            // A messageId of 0 fails with code 101002 before the login check, and nothing is
            // queued.
            if (messageId == 0) {
                CallbackUtils.onException(callback, "101002", "PARAMETER_ERR invalid messageId");
                trace.error("[API] Param err");
                return;
            }
            if (!IMUtils.isLogin(callback)) {
                return;
            }
            new ConversationService(callback, false, getIMContext().getExecutor()) {
                @Override
                protected void onMessageReady(Message message) {
                    // The caller's callback is the service callback and is also passed separately
                    // to PullMessageTask.
                    startPullMessageById(message, messageId, callback);
                }
            }.start();
        } finally {
            TraceUtils.endTrace(trace);
        }
    }

    /**
     * Validates the limit, checks login and starts the ListMsg timing. It then queues a
     * FetchMessagesTask that shares a result list and two atomic holders with this call.
     */
    private void fetchMessages(Message marker, boolean isForward, int limit, final Callback<List<Message>> callback) {
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] Conv");
            trace.info("[API] getMsgs, cid=" + mCid
                    + " cursor=" + (marker == null ? null : marker.messageId()));
            // A zero or negative limit fails with code 101002 and records an error in the trace;
            // nothing is queued.
            if (limit <= 0) {
                CallbackUtils.onException(callback, "101002", "PARAMETER_ERR invalid count");
                trace.error("[API] Param err cnt=" + limit);
                return;
            }
            if (!IMUtils.isLogin(callback)) {
                return;
            }

            // Timing starts here on the caller's thread, before the executor hop, and the timing
            // object is handed on to the task.
            final TimingStatistics timing = StatisticsTools.getTimingStatistics("ListMsg");
            timing.start();
            // Wrap callback
            final ListCallback<Message> listCallback = new ListCallback<Message>(callback);
            // Container
            final List<MessageImpl> container = new ArrayList<MessageImpl>();
            // Arguments
            final int count = limit > 100 ? 100 : limit;
            final Message messageArg = marker;
            final boolean isForwardArg = isForward;
            // hasMore starts false and fetchCount starts at the capped count: 100 for a limit of
            // 250, 30 for a limit of 30. Both go to FetchMessagesTask, along with the container,
            // as mutable holders.
            final AtomicBoolean hasMore = new AtomicBoolean(false);
            final AtomicInteger fetchCount = new AtomicInteger(count);

            // The service gets the ListCallback wrapper, while the task also receives the caller's
            // raw callback.
            new ConversationService(listCallback, true, getIMContext().getExecutor()) {
                @Override
                protected void onMessageReady(Message syncMarker) {
                    startFetchMessagesLoop(syncMarker, messageArg, hasMore, fetchCount, isForwardArg, count,
                            container, callback, timing);
                }
            }.start();
        } finally {
            TraceUtils.endTrace(trace);
        }
    }

    /**
     * Sorts the list in place by MessageImpl's natural order and sets the flag of the first
     * message to 1 in the message cache, then returns true. A null or empty list returns false
     * with no cache call.
     */
    final boolean checkAndSetFlag(List<MessageImpl> container) {
        if (container != null && !container.isEmpty()) {
            Collections.sort(container);
            MessageImpl message = container.get(0);
            IMModule.getInstance().getMessageCache().updateFlag(mCid, message, 1);
            return true;
        }

        return false;
    }

    /**********************************  Open Api Module End *****************************************/


    /**********************************  LocalSyncFilter Module Start *****************************************/

    @Override
    public final void listNextLocalMessages(Message marker, int count, int filterMessageType, final Callback<List<Message>> callback) {
        // These three-argument overloads pass mustAttach false and sender 0 to filterMessages.
        filterMessages(marker, true, count, filterMessageType, false, 0, callback);
    }

    @Override
    public final void listPreviousLocalMessages(Message marker, int count, int filterMessageType, final Callback<List<Message>> callback) {
        filterMessages(marker, false, count, filterMessageType, false, 0, callback);
    }


    private void filterMessages(Message marker, boolean isForward, int limit, int filterMessageType,
                                boolean mustAttach, long filterSenderId, final Callback<List<Message>> callback) {
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] Conv");
            trace.info("[API] getMsgs by type, cid=" + mCid
                    + " cursor=" + (marker == null ? null : marker.messageId())
                    + " type=" + filterMessageType + " sender=" + filterSenderId);
            // Unlike fetchMessages, the count is not capped at 100 and no timing is recorded; only
            // non-positive counts are rejected, with code 101002.
            if (limit <= 0) {
                CallbackUtils.onException(callback, "101002", "PARAMETER_ERR invalid count");
                return;
            }
            if (!IMUtils.isLogin(callback)) {
                return;
            }

            // Callback
            final ListCallback<Message> innerCallback = new ListCallback<Message>(callback);
            // Arguments
            final Message messageArg = marker;
            // Other
            final int countArg = limit;
            final boolean isForwardArg = isForward;
            final int messageTypeArg = filterMessageType;
            final boolean mustAttachArg = mustAttach;
            final long senderIdArg = filterSenderId;

            // The service gets the wrapped callback and false as its flag. FilterMessagesTask
            // receives the cursor, count, direction, message type, attach flag and sender id.
            new ConversationService(innerCallback, false, getIMContext().getExecutor()) {
                @Override
                protected void onMessageReady(Message syncMarker) {
                    startFilterMessages(syncMarker, messageArg, mustAttachArg, countArg, isForwardArg, messageTypeArg, senderIdArg);
                }
            }.start();

        } finally {
            TraceUtils.endTrace(trace);
        }
    }
    /**********************************  LocalSyncFilter Module End *****************************************/

    /********************************** Notification Module Start *********************************/
    @Override
    public final boolean isNotificationEnabled() {
        return mSyncConversation == null ? mIsNotification : mSyncConversation.mIsNotification;
    }

    @Override
    public final void updateNotification(boolean on, final Callback<Void> callback) {
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] Conv");
            trace.info("[API] updateNotify, cid=" + mCid);
            // Asking for the current state reports success at once, before the login check;
            // otherwise UpdateNotificationTask gets the new value.
            if (mIsNotification == on) {
                CallbackUtils.onSuccess(callback, null);
                return;
            }
            if (IMUtils.isLogin(callback)) {
                final boolean stickArgs = on;
                new ConversationService(callback, true, getIMContext().getExecutor()) {
                    @Override
                    protected void onMessageReady(Message message) {
                        startUpdateNotifyMode(message, stickArgs);
                    }
                }.start();
            }
        } finally {
            TraceUtils.endTrace(trace);
        }
    }
    /********************************** Notification Module End ***********************************/


    /********************************** Stick on top Module Start *********************************/
    @Override
    public final long getTop() {
        return mSyncConversation == null ? mTop : mSyncConversation.mTop;
    }

    @Override
    public final void stayOnTop(boolean isTop, final Callback<Long> callback) {
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] Conv");
            trace.info("[API] setTop, cid=" + mCid);
            // There is no same-value shortcut here, so every logged-in call queues StayOnTopTask.
            if (IMUtils.isLogin(callback)) {
                final boolean stickTopArgs = isTop;
                new ConversationService(callback, true, getIMContext().getExecutor()) {
                    @Override
                    protected void onMessageReady(Message message) {
                        startUpdateTopMode(message, stickTopArgs);
                    }
                }.start();
            }
        } finally {
            TraceUtils.endTrace(trace);
        }
    }

    /********************************** Stick on top Module End ***********************************/

    @Override
    public final long getLastModify() {
        return mSyncConversation == null ? mLastModify : mSyncConversation.mLastModify;
    }

    @Override
    public final long getPeerId() {
        // Derived by ConversationServiceImpl from the cid and the logged-in uid.
        // fromBaseConversationModel uses the same derivation for type 1 titles and icons.
        return ConversationServiceImpl.getPeerOpenId(mCid, getIMContext().getUid());
    }

    @Override
    public final void listNextLocalMessages(Message marker, int count, int filterMessageType,
                                            boolean mustAttach, final Callback<List<Message>> callback) {
        // Overloads with mustAttach pass sender 0, and the overloads with a sender id pass
        // mustAttach false; none of them filters on both.
        filterMessages(marker, true, count, filterMessageType, mustAttach, 0, callback);
    }

    @Override
    public final void listPreviousLocalMessages(Message marker, int count, int filterMessageType,
                                                boolean mustAttach, final Callback<List<Message>> callback) {
        filterMessages(marker, false, count, filterMessageType, mustAttach, 0, callback);
    }

    @Override
    public final void listNextLocalMessages(Message marker, int count, final int filterMessageType,
                                            final long filterSenderId, final Callback<List<Message>> callback) {
        filterMessages(marker, true, count, filterMessageType, false, filterSenderId, callback);
    }


    @Override
    public final void listPreviousLocalMessages(Message marker, int count, final int filterMessageType,
                                                final long filterSenderId, final Callback<List<Message>> callback) {
        filterMessages(marker, false, count, filterMessageType, false, filterSenderId, callback);
    }

    /********************************** For Conversation Notification Sound Start **********************************************/

    @Override
    public String notificationSound() {
        return mSyncConversation == null ? mNotificationSound : mSyncConversation.mNotificationSound;
    }

    @Override
    public void updateNotificationSound(final String newNotificationSound) {
        // TextUtils.equals treats two nulls as equal, so clearing a sound that is already null
        // queues nothing.
        if (!TextUtils.equals(newNotificationSound, mNotificationSound)) {
            if (IMUtils.isLogin(null)) {
                new ConversationService(null, true, getIMContext().getExecutor()) {
                    @Override
                    protected void onMessageReady(Message message) {
                        startUpdateNotifySound(message, newNotificationSound);
                    }
                }.start();
            }
        }
    }

    /********************************** Conversation Notification Sound End ********************************************************/

    /********************************** Conversation Set Member Limit Start *********************************/

    @Override
    public int getMemberLimit() {
        return mSyncConversation == null ? mMemberLimit : mSyncConversation.mMemberLimit;
    }

    @Override
    public void updateMemberLimit(int memberLimit, final Callback<Void> callback) {
        // A non-positive limit fails with 101002, and an unchanged limit succeeds at once; both
        // return before the login check.
        if (memberLimit <= 0) {
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR invalid limit value");
            return;
        } else if (mMemberLimit == memberLimit) {
            CallbackUtils.onSuccess(callback, null);
            return;
        }
        if (IMUtils.isLogin(callback)) {
            final int stickLimitArgs = memberLimit;
            new ConversationService(callback, true, getIMContext().getExecutor()) {
                @Override
                protected void onMessageReady(Message message) {
                    startUpdateGroupLimit(message, stickLimitArgs);
                }
            }.start();
        }
    }
    /********************************** Conversation Set Member Limit End ***********************************/

    /********************************** Conversation Set Member Level Start *********************************/
    @Override
    public int getGroupLevel() {
        return mSyncConversation == null ? mGroupLevel : mSyncConversation.mGroupLevel;
    }

    @Override
    public void updateGroupLevel(int memberLevel, final Callback<Void> callback) {
        // Any level value is accepted; only one equal to the current mGroupLevel short-circuits to
        // success.
        if (mGroupLevel == memberLevel) {
            CallbackUtils.onSuccess(callback, null);
            return;
        }
        if (IMUtils.isLogin(callback)) {
            final int stickLevelArgs = memberLevel;
            new ConversationService(callback, true, getIMContext().getExecutor()) {
                @Override
                protected void onMessageReady(Message message) {
                    startUpdateGroupLevel(message, stickLevelArgs);
                }
            }.start();
        }
    }
    /********************************** Conversation Set Member Level End ***********************************/

    /********************************** Conversation Clear Module Start *********************************/
    @Override
    public void clear(final Callback<Void> callback) {
        // Queues ClearConversationTask with the caller's callback once logged in; there is no type
        // check.
        if (IMUtils.isLogin(callback)) {
            new ConversationService(callback, true, getIMContext().getExecutor()) {
                @Override
                protected void onMessageReady(Message message) {
                    startClearConversation(message);
                }
            }.start();
        }
    }
    /********************************** Conversation Clear Module End ***********************************/

    /**********************************  update owner Module Start *****************************************/
    @Override
    public void updateOwner(final long newOwnerId, final Message message, final Callback<Void> callback) {
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] Conv");
            trace.info("[API] updateOwner, cid=" + mCid + "openId:" + newOwnerId);
            // Type 1 returns without invoking the callback. Otherwise the login check runs, and
            // UpdateOwnerTask receives the caller's message and the new owner id.
            if (mConversationType == 1) {
                return;
            } else if (!IMUtils.isLogin(callback)) {
                return;
            }
            new ConversationService(callback, true, getIMContext().getExecutor()) {
                @Override
                protected void onMessageReady(Message syncMarker) {
                    startUpdateOwner(syncMarker, message, newOwnerId);
                }

            }.start();
        } finally {
            TraceUtils.endTrace(trace);
        }
    }
    /**********************************  update owner Module End *****************************************/

    /**********************************  Quit Module Start *****************************************/

    @Override
    public void quitSilent(Message message, Callback<Void> callback) {
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] Conv");
            trace.info("[API] quitSilent, cid=" + mCid);
            // Same type guard as updateOwner. The quit then runs through QuitTask with silent set
            // to true.
            if (mConversationType == 1) {
                return;
            } else if (!IMUtils.isLogin(callback)) {
                return;
            }
            final Message msgArg = message;
            new ConversationService(callback, true, getIMContext().getExecutor()) {
                @Override
                protected void onMessageReady(Message message) {
                    startRemoteQuitConversation(message, msgArg, true);
                }
            }.start();
        } finally {
            TraceUtils.endTrace(trace);
        }
    }

    /**********************************  Quit Module End *****************************************/

    /**********************************  Disband Module Start *****************************************/

    @Override
    public void disband(Callback<Void> callback) {
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] Conv");
            trace.info("[API] disband, cid=" + mCid);
            // Type 1 cannot be disbanded here; other types queue DisbandTask after the login
            // check.
            if (mConversationType == 1) {
                return;
            } else if (!IMUtils.isLogin(callback)) {
                return;
            }

            new ConversationService(callback, true, getIMContext().getExecutor()) {
                @Override
                protected void onMessageReady(Message message) {
                    startRemoteDisbandConversation(message);
                }
            }.start();
        } finally {
            TraceUtils.endTrace(trace);
        }
    }

    /**********************************  Disband Module end *****************************************/


    /**********************************  Typing Module Start *****************************************/
    @Override
    public void sendTypingEvent(TypingCommand command, TypingType type) {
        // Typing events are only sent in conversations of type 1
        if (mConversationType != 1) {
            return;
        }
        final TypingCommand commandArg = command;
        final TypingType typingTypeArg = type;
        // Passes a null callback and a false flag, so nothing reports back to the caller and no
        // login check runs first.
        new ConversationService(null, false, getIMContext().getExecutor()) {
            @Override
            protected void onMessageReady(Message message) {
                startUpdateTyping(message, commandArg, typingTypeArg);
            }
        }.start();

    }
    /**********************************  Typing Module End *****************************************/

    /**********************************  OnlyOwnerOperation Module Start *****************************************/

    @Override
    public void setOnlyOwnerModifiable(boolean onlyOwnerModifiable, final Callback<Void> callback) {
        TraceWrapper trace = null;
        // The flag maps to authority before the trace starts: true gives AUTHORITY_PRIVATE and
        // false gives AUTHORITY_PUBLIC, which UpdateAuthorityTask then receives.
        final int authorithy = onlyOwnerModifiable ? AUTHORITY_PRIVATE : AUTHORITY_PUBLIC;
        try {
            trace = TraceUtils.startTrace("[TAG] Conv");
            trace.info("[API] setOnlyOwnerModifiable, cid=" + mCid + " canModify:" + onlyOwnerModifiable);
            if (mConversationType == 1) {
                return;
            } else if (!IMUtils.isLogin(callback)) {
                return;
            }
            new ConversationService(callback, true, getIMContext().getExecutor()) {
                @Override
                protected void onMessageReady(Message message) {
                    startUpdateAuthority(message, authorithy);
                }
            }.start();
        } finally {
            TraceUtils.endTrace(trace);
        }
    }

    @Override
    public boolean getOnlyOwnerModifiable() {
        // Only AUTHORITY_PRIVATE counts as owner-only; 0 or any other stored value returns false.
        int authority = mSyncConversation == null ? mAuthority : mSyncConversation.mAuthority;
        return authority == AUTHORITY_PRIVATE;
    }

    /**********************************  OnlyOwnerOperation Module End *****************************************/

    /**********************************  ConversationTree Module Start *****************************************/
    @Override
    public long getOwnerId() {
        return mSyncConversation == null ? mOwnerId : mSyncConversation.mOwnerId;
    }

    /**
     * Null when the server sent "0" as the parent id, because fromBaseConversationModel converts
     * that value.
     */
    @Override
    public String getParentId() {
        return mSyncConversation == null ? mParentId : mSyncConversation.mParentId;
    }

    @Override
    public boolean isParent() {
        return mSyncConversation == null ? mIsParent : mSyncConversation.mIsParent;
    }

    @Override
    public void getChildren(Callback<List<Conversation>> callback) {
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] Conv");
            // The parent check reads this object's mIsParent. A non-parent fails with 101002
            // before anything is queued.
            if (!mIsParent) {
                CallbackUtils.onException(callback, "101002", "PARAMETER_ERR not parent conversation");
                trace.error("[API] param err, not parent conv");
                return;
            }
            final Callback<List<Conversation>> callbackArg = callback;
            // The service gets the wrapped callback; GetChildrenTask also receives the caller's
            // original callback.
            final ListCallback<Conversation> listCallback = new ListCallback<Conversation>(callback);
            new ConversationService(listCallback, true, getIMContext().getExecutor()) {
                @Override
                protected void onMessageReady(Message message) {
                    startGetChildren(message, callbackArg);
                }
            }.start();
        } finally {
            TraceUtils.endTrace(trace);
        }
    }

    /**
     * Returns the transient parent link. copyFrom does not copy it, and isAbsentOrParent treats a
     * child whose link is null as absent.
     */
    public ConversationImpl getParent() {
        return mParentConversation;
    }

    transient ConversationImpl mParentConversation;
    /**********************************  ConversationTree Module End *****************************************/

    /**********************************  Convert Module Start *****************************************/
    public static ConversationImpl fromConversationModel(
            ConversationModel conversationModel, long uid) {
        // A null model, or a base model that the converter turns into null, gives null.
        if (conversationModel != null) {
            ConversationImpl conversation = fromBaseConversationModel(conversationModel
                    .baseConversation, uid);

            if (conversation != null) {
                // Only the first entry of lastMessages is used. The converted message is built
                // with this conversation, and mLastModify takes that message's creation time when
                // its base message is present.
                if (conversationModel.lastMessages != null
                        && conversationModel.lastMessages.size() > 0) {
                    MessageModel messageModel = conversationModel.lastMessages.get(0);
                    conversation.mLastMessage = MessageConverter
                            .getMessageFromModel(messageModel, uid, conversation);
                    if (messageModel != null && messageModel.baseMessage != null) {
                        conversation.mLastModify = Utils.longValue(messageModel.baseMessage.createdAt);
                    }
                }

                return conversation;
            }
        }

        return null;
    }

    /**
     * Returns null for a null model. The unread count is the server's, when it sends one; the draft
     * starts empty. At status, local extras and the other flags stay at defaults, because they are
     * local-only; copyLocalAttribute brings them over.
     */
    public static ConversationImpl fromBaseConversationModel(BaseConversationModel model, long uid) {
        if (model != null) {
            ConversationImpl conversation = new ConversationImpl();
            conversation.mCid = model.conversationId;
            int type = conversation.mConversationType = Utils.intValue(model.type);
            conversation.mTag = Utils.longValue(model.tag);

            // For type 1 the title and icon both hold the peer id as a string and the count is
            // fixed at 2, so the model's title, icon, member count and authority are not read.
            if (type == 1) {
                long peerId = ConversationServiceImpl.getPeerOpenId(model.conversationId, uid);
                conversation.mTitle = String.valueOf(peerId);
                conversation.mIcon = String.valueOf(peerId);
                conversation.mTotalMemberCount = 2;
            } else {
                conversation.mTitle = model.title;
                conversation.mIcon = model.icon;
                conversation.mTotalMemberCount = Utils.intValue(model.memberCount);
                conversation.mAuthority = Utils.intValue(model.authority);
            }

            conversation.mCreateAt = Utils.longValue(model.createAt);
            // The server flag is set whenever unreadPoint is present, even when it is 0, so
            // isUnreadCountFromServer tells a server-sent zero from a missing value.
            conversation.mUnreadCount = Utils.intValue(model.unreadPoint);
            if (model.unreadPoint != null) {
                conversation.mFlag |= FLAG_UNREADCOUNT_SERVER;
            }

            conversation.mDraftText = null;

            // Only an explicit 0 hides the conversation; null and every other value give NORMAL.
            if (model.status != null && model.status == 0) {
                conversation.mStatus = ConversationStatus.HIDE;
            } else {
                conversation.mStatus = ConversationStatus.NORMAL;
            }

            // Both extension maps are stored by reference from the model, not copied.
            conversation.mExtension = model.extension;
            conversation.mPrivateExtension = model.memberExtension;
            // Notifications are on only when notificationOff equals 0.
            conversation.mIsNotification = model.notificationOff == 0;
            conversation.mTop = Utils.longValue(model.sort);
            conversation.mMemberLimit = Utils.intValue(model.memberLimit);
            conversation.mGroupLevel = Utils.intValue(model.superGroup);
            // A parent id of "0" is stored as null, so the TextUtils.isEmpty checks in the tree
            // predicates see no parent.
            conversation.mParentId = "0".equals(model.parentId) ? null : model.parentId;
            // nodeType 1 marks a parent; any other value marks a leaf.
            conversation.mIsParent = Utils.intValue(model.nodeType) == 1;
            conversation.mOwnerId = Utils.longValue(model.ownerId);
            return conversation;
        }
        return null;
    }
    /**********************************  Convert Module End *****************************************/

    @Override
    public final boolean equals(Object o) {
        // The same instance is equal even with a null cid. Another ConversationImpl is equal only
        // when its cid is non-null and matches this one. Null and other types are unequal.
        if (o != null && o instanceof ConversationImpl) {
            if (this != o) {
                ConversationImpl sb = (ConversationImpl) o;
                return sb.mCid != null && sb.mCid.equals(mCid);
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Matches equals: both depend on mCid alone, and a null cid hashes to 0.
        return mCid == null ? 0 : mCid.hashCode();
    }

    /**
     * Copies every persisted field and mSyncConversation by reference when this object has no cid
     * yet or the cids match; for a different cid nothing changes. mParentConversation, mIsSyncing
     * and mIsNotSnapshot are left as they are.
     */
    public final void copyFrom(ConversationImpl conversation) {
        if (mCid == null || mCid.equals(conversation.mCid)) {
            mCid = conversation.mCid;
            mConversationType = conversation.mConversationType;
            mTag = conversation.mTag;
            mTitle = conversation.mTitle;
            mIcon = conversation.mIcon;
            mLastMessage = conversation.mLastMessage;
            mUnreadCount = conversation.mUnreadCount;
            mDraftText = conversation.mDraftText;
            mTotalMemberCount = conversation.mTotalMemberCount;
            mExtension = conversation.mExtension;
            mPrivateExtension = conversation.mPrivateExtension;
            mStatus = conversation.mStatus;
            mCreateAt = conversation.mCreateAt;
            mIsNotification = conversation.mIsNotification;
            mAtStatus = conversation.mAtStatus;
            mLocalExtras = conversation.mLocalExtras;
            mTop = conversation.mTop;
            mLastModify = conversation.mLastModify;
            mSyncConversation = conversation.mSyncConversation;
            mAuthority = conversation.mAuthority;
            mNotificationSound = conversation.mNotificationSound;
            mMembers = conversation.mMembers;
            mMemberLimit = conversation.mMemberLimit;
            mGroupLevel = conversation.mGroupLevel;
            mParentId = conversation.mParentId;
            mIsParent = conversation.mIsParent;
            mFlag = conversation.mFlag;
            mOwnerId = conversation.mOwnerId;
        }
    }

    /**
     * Overwrites the local state with the other copy's: unread count, draft, at status, local
     * extras, last-modify time and flag bits. This replaces the unread count and server flag that
     * fromBaseConversationModel set. A null argument does nothing.
     */
    public final void copyLocalAttribute(ConversationImpl conversation) {
        if (conversation != null) {
            mUnreadCount = conversation.mUnreadCount;
            mDraftText = conversation.mDraftText;
            mAtStatus = conversation.mAtStatus;
            mLocalExtras = conversation.mLocalExtras;
            mLastModify = conversation.mLastModify;
            mFlag = conversation.mFlag;
        }
    }

    /**
     * Sorts descending: a larger top value first, then a later mLastModify, then a later last
     * message. For example, this top 0 against another top 5 gives delta 5 and returns 1, so this
     * sorts after it.
     */
    @Override
    public final int compareTo(Conversation another) {
        if (another != null) {
            long delta = another.getTop() - mTop;
            if (delta > 0) {
                return 1;
            } else if (delta < 0) {
                return -1;
            } else {
                long dl = another.getLastModify() - mLastModify;
                if (dl > 0) {
                    return 1;
                } else if (dl < 0) {
                    return -1;
                } else {
                    Message thisMsg = mLastMessage;
                    Message anotherMsg = another.latestMessage();
                    // A missing last message on this side sorts after one that has a message, and
                    // two missing messages compare equal. If only the other side lacks a message,
                    // control falls through to the final -1.
                    if (thisMsg == null) {
                        return anotherMsg == null ? 0 : 1;
                    } else if (anotherMsg != null) {
                        long delta1 = anotherMsg.createdAt() - thisMsg.createdAt();
                        return delta1 < 0L ? -1 : (delta1 <= 0L ? 0 : 1);
                    }
                }
            }
        }

        // Also the result for a null argument, which therefore sorts after this conversation.
        return -1;
    }

    /**********************************  ConvTreeList Module Start *****************************************/
    public static boolean isRootConversation(Conversation conversation) {
        // A root is a parent or a conversation without a parent id, so every normal conversation
        // below is also a root.
        return conversation != null && (conversation.isParent() || TextUtils.isEmpty(conversation.getParentId()));
    }

    /**
     * A child has a parent id and is not itself a parent; a normal conversation has neither.
     */
    public static boolean isChildConversation(Conversation conversation) {
        return conversation != null && !conversation.isParent() && !TextUtils.isEmpty(conversation.getParentId());
    }

    public static boolean isNormalConversation(Conversation conversation) {
        return conversation != null && !conversation.isParent() && TextUtils.isEmpty(conversation.getParentId());
    }

    /**
     * HIDE and OFFLINE both count as hidden; null is not hidden.
     */
    public static boolean isHide(Conversation conversation) {
        if (conversation != null) {
            ConversationStatus status = conversation.status();
            return status == ConversationStatus.HIDE || status == ConversationStatus.OFFLINE;
        }
        return false;
    }

    public static boolean isVisible(Conversation conversation) {
        if (conversation != null) {
            ConversationStatus status = conversation.status();
            return status == ConversationStatus.NORMAL
                    || status == ConversationStatus.KICKOUT
                    || status == ConversationStatus.DISBAND;
        }
        return false;
    }

    /**
     * KICKOUT and DISBAND count as both visible and invalid. A null conversation is invalid but
     * neither hidden nor visible.
     */
    public static boolean isInvalid(Conversation conversation) {
        if (conversation != null) {
            ConversationStatus status = conversation.status();
            return status == ConversationStatus.QUIT
                    || status == ConversationStatus.KICKOUT
                    || status == ConversationStatus.DISBAND;
        }
        return true;
    }

    /**
     * True for null, or for a child whose transient parent link is unset. The cast requires any
     * child passed here to be a ConversationImpl.
     */
    public static boolean isAbsentOrParent(Conversation conversation) {
        return conversation == null
                || isChildConversation(conversation) && ((ConversationImpl) conversation).getParent() == null;
    }
    /**********************************  ConvTreeList Module End *****************************************/

    /**
     * Runs one operation on this conversation: on the executor it takes the latest message as the
     * marker the operation follows, then starts the operation's task with the given callback.
     */
    abstract class ConversationService {
        /**
         * The callback, flag and executor are passed unchanged to every task this service creates;
         * null callbacks are passed through as they are.
         */
        final Callback mCallback;
        final boolean mNeedAfterRpc;
        final Executor mExecutor;

        ConversationService(Callback callback, boolean needAfterRpc, Executor executor) {
            mCallback = callback;
            mNeedAfterRpc = needAfterRpc;
            mExecutor = executor;
        }

        protected abstract void onMessageReady(Message syncMarker);

        /**
         * The marker is read on the executor thread when the runnable runs, so it comes from the
         * synced copy if sync has filled it by then.
         */
        void start() {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    onMessageReady(latestMessage());
                }
            });
        }

        void startUpdateTitle(Message syncMarker, Message message, String title) {
            // Each start method here creates one task object from the enclosing conversation, this
            // service's callback, flag and executor, plus its own arguments, and starts it.
            new UpdateTitleTask(ConversationImpl.this, mCallback, mNeedAfterRpc, mExecutor, message, title).start();
        }

        void startUpdateIcon(Message syncMarker, Message message, String url) {
            new UpdateIconTask(ConversationImpl.this, mCallback, mNeedAfterRpc, mExecutor, message, url).start();
        }

        void startRemoteUpdatePrivateExtension(Message syncMarker, Map<String, String> extension) {
            new UpdatePrivateExtensionTask(ConversationImpl.this, mCallback, mNeedAfterRpc, mExecutor, extension).start();
        }

        void startLocalUpdateExtras(Message syncMarker, Map<String, String> extras) {
            new LocalExtrasTask(ConversationImpl.this, mCallback, mNeedAfterRpc, mExecutor, extras).start();
        }

        void startLocalUpdateExtra(Message syncMarker, String key, String value) {
            new LocalExtraTask(ConversationImpl.this, mCallback, mNeedAfterRpc, mExecutor, key, value).start();
        }

        /**
         * The members kept with the conversation, or else the server's list.
         */
        void startPullMemberList(Message syncMarker) {
            // Tries three sources in order: the stored mMembers, then
            // ConversationServiceImpl.toMemberRole for the cid, and only when both are null or
            // empty a listMembers RPC from offset 0 with Integer.MAX_VALUE as the limit. Roles
            // that are found go through UserConverter.convertMembers.
            new IMTask<Void, List<Member>>(mCallback, mNeedAfterRpc, mExecutor) {
                @Override
                public void onExecuteRpc(Void param, Callback<List<Member>> callback) {
                    List<MemberRole> members = mMembers;
                    if (members == null || members.isEmpty()) {
                        members = ConversationServiceImpl.toMemberRole(mCid);
                    }
                    if (members == null || members.isEmpty()) {
                        IMModule.getInstance().getConversationRpc().listMembers(mCid, 0, Integer.MAX_VALUE, callback);
                    } else {
                        UserConverter.convertMembers(members, true, callback);
                    }
                }
            }.start();
        }

        void startUpdateTag(Message syncMarker, long tag) {
            new UpdateTagTask(ConversationImpl.this, mCallback, mNeedAfterRpc, mExecutor, tag).start();
        }

        void startUpdateExtension(Message syncMarker, Map<String, String> extension) {
            new UpdateExtensionTask(ConversationImpl.this, mCallback, mNeedAfterRpc, mExecutor, extension).start();
        }

        void startUpdateExtensionByKey(Message syncMarker, Map<String, String> extension) {
            new UpdateExtensionByKeysTask(ConversationImpl.this, mCallback, mNeedAfterRpc, mExecutor, extension).start();
        }

        void startRemoteRemove(Message syncMarker) {
            new RemoveTask(ConversationImpl.this, mCallback, mNeedAfterRpc, mExecutor).start();
        }

        void startRemoteClearMessage(Message syncMarker) {
            new ClearMessagesTask(ConversationImpl.this, mCallback, mNeedAfterRpc, mExecutor).start();
        }

        void startRemoteUpdateVisible(Message syncMarker) {
            new UpdateVisibleTask(ConversationImpl.this, mCallback, mNeedAfterRpc, mExecutor).start();
        }

        void startRemoteQuitConversation(Message syncMarker, Message message, boolean silent) {
            new QuitTask(ConversationImpl.this, mCallback, mNeedAfterRpc, mExecutor, message, silent).start();
        }

        void startPullMessageById(Message syncMarker, long messageId, Callback<Message> callback) {
            // The caller's callback arrives both as this service's callback and as a separate
            // argument, and the task receives both.
            new PullMessageTask(ConversationImpl.this, mCallback, mNeedAfterRpc, mExecutor, messageId, callback).start();
        }

        void startFetchMessagesLoop(Message syncMarker, Message cursor, AtomicBoolean hasMore, AtomicInteger fetchCount,
                                    boolean isForward, int count, List<MessageImpl> container,
                                    Callback<List<Message>> callback, TimingStatistics timing) {
            // The container is cast to a raw ArrayList, which holds because fetchMessages builds
            // it as one.
            new FetchMessagesTask(ConversationImpl.this, mCallback, mNeedAfterRpc, mExecutor, cursor, count, isForward,
                    timing, callback, hasMore, fetchCount, (ArrayList) container).start();
        }

        void startFilterMessages(Message syncMarker, Message cursor, boolean mustAttach, int count, boolean isForward,
                                 int messageType, long senderId) {
            // The cursor here is the caller's marker, not syncMarker; the task receives count and
            // direction in the same order as FetchMessagesTask.
            new FilterMessagesTask(ConversationImpl.this, mCallback, mNeedAfterRpc, mExecutor, cursor, count, isForward,
                    messageType, mustAttach, senderId).start();
        }

        void startUpdateNotifyMode(Message syncMarker, boolean enable) {
            new UpdateNotificationTask(ConversationImpl.this, mCallback, mNeedAfterRpc, mExecutor, enable).start();
        }

        void startUpdateTopMode(Message syncMarker, boolean top) {
            new StayOnTopTask(ConversationImpl.this, mCallback, mNeedAfterRpc, mExecutor, top).start();
        }

        void startUpdateNotifySound(Message syncMarker, String sound) {
            new UpdateNotificationSoundTask(ConversationImpl.this, mCallback, mNeedAfterRpc, mExecutor, sound).start();
        }

        void startUpdateGroupLimit(Message syncMarker, int limit) {
            new UpdateMemberLimitTask(ConversationImpl.this, mCallback, mNeedAfterRpc, mExecutor, limit).start();
        }

        void startUpdateGroupLevel(Message syncMarker, int level) {
            new UpdateGroupLevelTask(ConversationImpl.this, mCallback, mNeedAfterRpc, mExecutor, level).start();
        }

        void startClearConversation(Message syncMarker) {
            new ClearConversationTask(ConversationImpl.this, mCallback, mNeedAfterRpc, mExecutor).start();
        }

        void startUpdateOwner(Message syncMarker, Message message, long ownerId) {
            new UpdateOwnerTask(ConversationImpl.this, mCallback, mNeedAfterRpc, mExecutor, message, ownerId).start();
        }

        void startRemoteDisbandConversation(Message syncMarker) {
            new DisbandTask(ConversationImpl.this, mCallback, mNeedAfterRpc, mExecutor).start();
        }

        void startUpdateTyping(Message syncMarker, TypingCommand command, TypingType type) {
            new TypingTask(ConversationImpl.this, mCallback, mNeedAfterRpc, mExecutor, command, type).start();
        }

        void startUpdateAuthority(Message syncMarker, int authority) {
            new UpdateAuthorityTask(ConversationImpl.this, mCallback, mNeedAfterRpc, mExecutor, authority).start();
        }

        void startGetChildren(Message syncMarker, Callback<List<Conversation>> callback) {
            new GetChildrenTask(ConversationImpl.this, mCallback, mNeedAfterRpc, mExecutor, callback).start();
        }
    }
}
