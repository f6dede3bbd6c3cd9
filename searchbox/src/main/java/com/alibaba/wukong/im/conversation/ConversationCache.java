/*
 * Holds the conversations in a concurrent map filled once from the conversation table, falling
 * back to the table for a cid memory lacks. Reads go through queryByCid or query. The single-field
 * setters write one column, change the object held in memory and post one event through
 * ConversationEventPoster. merge brings in server copies while keeping device-only fields, and
 * updateLastMessage drives unread counts and reopens hidden conversations. clear only forgets
 * memory, so the next read loads the table again.
 */
package com.alibaba.wukong.im.conversation;

import android.content.ContentValues;
import android.text.TextUtils;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Conversation.ConversationStatus;
import com.alibaba.wukong.im.base.WKConfDB;
import com.alibaba.wukong.im.base.WKException;
import com.alibaba.wukong.im.context.IMContext;
import com.alibaba.wukong.im.message.MessageImpl;
import com.alibaba.wukong.im.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The conversations of the signed-in user: all of them in memory once loaded, each change written
 * to the conversation table and announced to the listeners.
 */
public class ConversationCache {

    /**
     * Set once the conversation list was fetched from the server.
     */
    public static volatile boolean mHasCached = false;

    /**
     * Keyed by cid; concurrent because readers iterate it without the lock while merges and loads
     * write to it.
     */
    private final Map<String, ConversationImpl> mConversations = new ConcurrentHashMap<String, ConversationImpl>();
    private final ConversationDB mDB = new ConversationDB();
    private volatile boolean mLoaded = false;

    /**
     * Loads all rows on the first call only; a WKException leaves mLoaded false, so the next
     * caller tries the load again.
     */
    private synchronized void ensureLoaded() {
        if (mLoaded) {
            return;
        }
        try {
            for (ConversationImpl conversation : mDB.queryConversationsFaster()) {
                mConversations.put(conversation.mCid, conversation);
            }
            mLoaded = true;
        } catch (WKException e) {
            mLoaded = false;
        }
    }

    /**
     * An empty cid returns null before any loading.
     */
    public ConversationImpl queryByCid(String cid) {
        if (TextUtils.isEmpty(cid)) {
            return null;
        }
        ensureLoaded();
        ConversationImpl conversation = mConversations.get(cid);
        // A cid missing from memory is looked up in the table and kept in memory when found.
        if (conversation == null) {
            conversation = mDB.queryByCid(cid);
            if (conversation != null) {
                mConversations.put(cid, conversation);
            }
        }
        return conversation;
    }

    /**
     * Never loads and never reads the table, so before the first load it finds nothing.
     */
    public ConversationImpl queryByCidInMemory(String cid) {
        return TextUtils.isEmpty(cid) ? null : mConversations.get(cid);
    }

    /**
     * The visible conversations that are not groups, newest first, at most count.
     */
    public List<ConversationImpl> queryConversations(int count) {
        return query(count, false);
    }

    public List<ConversationImpl> queryGroupConversations(int count) {
        return query(count, true);
    }

    private List<ConversationImpl> query(int count, boolean groups) {
        ensureLoaded();
        List<ConversationImpl> list = new ArrayList<ConversationImpl>();
        for (ConversationImpl conversation : mConversations.values()) {
            // Type 2 counts as a group; with groups false every other type is kept. Conversations
            // that isVisible rejects are dropped.
            if ((conversation.mConversationType == 2) == groups && ConversationImpl.isVisible(conversation)) {
                list.add(conversation);
            }
        }
        // Sorted by ConversationImpl's own ordering before cutting to count.
        Collections.sort(list);
        // For example 35 matches with count 20 return a new list of the first 20 rather than a
        // view of the sorted list.
        return list.size() > count ? new ArrayList<ConversationImpl>(list.subList(0, count)) : list;
    }

    public List<Conversation> queryChildren(String parentCid) {
        ensureLoaded();
        List<Conversation> children = new ArrayList<Conversation>();
        for (ConversationImpl conversation : mConversations.values()) {
            // A null parentCid matches nothing and gives an empty list.
            if (parentCid != null && parentCid.equals(conversation.mParentId)) {
                children.add(conversation);
            }
        }
        Collections.sort(children);
        return children;
    }

    /**
     * How many conversations of a kind were loaded from the server (see WKConfDB).
     */
    public int getConf(String name) {
        // Reads every configuration row of the conversation type and returns the first whose name
        // matches, parsed by Utils.toInt; no match gives 0.
        List<com.alibaba.wukong.im.base.WKConfEntry> entries = WKConfDB.queryByType(WKConfDB.TYPE_CONVERSATION);
        if (entries != null) {
            for (com.alibaba.wukong.im.base.WKConfEntry entry : entries) {
                if (name.equals(entry.name)) {
                    return Utils.toInt(entry.value);
                }
            }
        }
        return 0;
    }

    /**
     * Keeps a page fetched from the server, and returns what is now known of that kind.
     */
    public ArrayList<ConversationImpl> bulkMergeAndGet(List<ConversationImpl> conversations, int type, int count) {
        bulkMerge(conversations);
        // Type 2 records under the group name, any other type under the plain one.
        String name = type == 2 ? WKConfDB.NAME_GROUP_CONVERSATION_LOADED : WKConfDB.NAME_CONVERSATION_LOADED;
        int loaded = conversations == null ? 0 : conversations.size();
        // A page shorter than count stores Integer.MAX_VALUE - 1 instead of count: asking for 20
        // and receiving 12 stores 2147483646, receiving 20 stores 20. A null list counts as 0
        // received.
        WKConfDB.merge(name, String.valueOf(loaded < count ? Integer.MAX_VALUE - 1 : count), WKConfDB.TYPE_CONVERSATION);
        // Read back from memory, so the result also holds conversations of that kind merged
        // earlier, cut to count.
        return new ArrayList<ConversationImpl>(query(count, type == 2));
    }

    public ArrayList<ConversationImpl> bulkMerge(List<ConversationImpl> conversations) {
        ArrayList<ConversationImpl> merged = new ArrayList<ConversationImpl>();
        if (conversations != null) {
            for (ConversationImpl conversation : conversations) {
                // Conversations merge rejects, null or without a cid, are left out of the result.
                ConversationImpl result = merge(conversation);
                if (result != null) {
                    merged.add(result);
                }
            }
        }
        return merged;
    }

    /**
     * Keeps a conversation from the server; what only this device knows (draft, local extras, the
     * at-me flag and a newer last message) stays.
     */
    public ConversationImpl merge(ConversationImpl conversation) {
        if (conversation == null || TextUtils.isEmpty(conversation.mCid)) {
            return null;
        }
        // queryByCid also finds a conversation that is only in the table, so its local fields
        // survive.
        ConversationImpl old = queryByCid(conversation.mCid);
        if (old != null) {
            // Draft, local extras and at status always come from the stored copy.
            conversation.mDraftText = old.mDraftText;
            conversation.mLocalExtras = old.mLocalExtras;
            conversation.mAtStatus = old.mAtStatus;
            // An incoming count of 0 keeps the stored count unless the server unread bit is set:
            // stored 5 and incoming 0 give 5 with the bit clear and 0 with it set.
            if (conversation.mUnreadCount == 0 && (conversation.mFlag & ConversationImpl.FLAG_UNREADCOUNT_SERVER) == 0) {
                conversation.mUnreadCount = old.mUnreadCount;
            }
            // The stored last message wins only when strictly newer by createdAt; equal times keep
            // the incoming one.
            if (old.mLastMessage != null && (conversation.mLastMessage == null
                    || old.mLastMessage.createdAt() > conversation.mLastMessage.createdAt())) {
                conversation.mLastMessage = old.mLastMessage;
            }
            mDB.update(conversation);
        } else {
            mDB.insert(conversation);
        }
        if (conversation.mLastMessage != null) {
            // Whichever last message ends up on the conversation is written along with the row.
            mDB.mergeLastMessage(conversation.mCid, conversation.mLastMessage);
        }
        mConversations.put(conversation.mCid, conversation);
        // onAdded fires when the conversation becomes visible, whether new or previously hidden;
        // onLatestMessageChanged fires whenever the old copy was visible, even if the new one is
        // not; nothing fires when neither copy is visible.
        if (old == null || !ConversationImpl.isVisible(old)) {
            if (ConversationImpl.isVisible(conversation)) {
                ConversationEventPoster.onAdded(conversation);
            }
        } else {
            ConversationEventPoster.onLatestMessageChanged(conversation);
        }
        return conversation;
    }

    /**
     * Writes conversations changed in place.
     */
    public void update(List<ConversationImpl> conversations) {
        for (ConversationImpl conversation : conversations) {
            ConversationImpl cached = queryByCid(conversation.mCid);
            // When memory holds a different object for the cid, only the at status is taken from
            // the argument and the object in memory is written; a cid unknown everywhere is
            // written from the argument as it is. Each conversation posts an at-me event.
            if (cached != null && cached != conversation) {
                cached.mAtStatus = conversation.mAtStatus;
                conversation = cached;
            }
            mDB.update(conversation);
            ConversationEventPoster.onAtMeStatusChanged(conversation);
        }
    }

    public boolean remove(String cid) {
        ConversationImpl conversation = queryByCid(cid);
        if (conversation == null) {
            return false;
        }
        // Removed from memory and table, then announced; an unknown cid returns false with no
        // event.
        mConversations.remove(cid);
        mDB.delete(cid);
        ConversationEventPoster.onRemoved(conversation);
        return true;
    }

    public boolean hideConversations(String... cids) {
        boolean changed = false;
        for (String cid : cids) {
            ConversationImpl conversation = queryByCid(cid);
            if (conversation != null) {
                // Hiding also zeroes unread; only the status and unreadCount columns are written,
                // and listeners see it as removed.
                conversation.mStatus = ConversationStatus.HIDE;
                conversation.mUnreadCount = 0;
                ContentValues values = new ContentValues();
                values.put("status", ConversationStatus.HIDE.value);
                values.put("unreadCount", 0);
                mDB.update(cid, values);
                ConversationEventPoster.onRemoved(conversation);
                changed = true;
            }
        }
        // True when at least one cid was found; no cids give false.
        return changed;
    }

    public boolean updateStatus(String cid, ConversationStatus status) {
        ConversationImpl conversation = queryByCid(cid);
        if (conversation == null) {
            return false;
        }
        // Visibility is taken before the status changes, so a conversation that becomes visible is
        // announced as added and every other change as a status change.
        boolean wasVisible = ConversationImpl.isVisible(conversation);
        conversation.mStatus = status;
        // The status in memory is already changed when this write is made.
        if (!put(cid, "status", status.value)) {
            return false;
        }
        if (!wasVisible && ConversationImpl.isVisible(conversation)) {
            ConversationEventPoster.onAdded(conversation);
        } else {
            ConversationEventPoster.onStatusChanged(conversation);
        }
        return true;
    }

    public boolean updateTitle(String cid, String title) {
        ConversationImpl conversation = queryByCid(cid);
        // Pattern of the single-field setters below: the column is written first, then the field
        // in memory, then one event; an unknown cid returns false and writes nothing.
        if (conversation == null || !put(cid, "title", title)) {
            return false;
        }
        conversation.mTitle = title;
        ConversationEventPoster.onTitleChanged(conversation);
        return true;
    }

    public boolean updateIcon(String cid, String icon) {
        ConversationImpl conversation = queryByCid(cid);
        if (conversation == null || !put(cid, "icon", icon)) {
            return false;
        }
        conversation.mIcon = icon;
        ConversationEventPoster.onIconChanged(conversation);
        return true;
    }

    public boolean updateTag(String cid, long tag) {
        ConversationImpl conversation = queryByCid(cid);
        if (conversation == null || !put(cid, "tag", tag)) {
            return false;
        }
        conversation.mTag = tag;
        ConversationEventPoster.onTagChanged(conversation);
        return true;
    }

    public boolean updateExtension(String cid, Map<String, String> extension) {
        ConversationImpl conversation = queryByCid(cid);
        // The extension map is stored in the ext column as the string Utils.toJson makes of it.
        if (conversation == null || !put(cid, "ext", Utils.toJson(extension))) {
            return false;
        }
        conversation.mExtension = extension;
        ConversationEventPoster.onExtensionChanged(conversation);
        return true;
    }

    public boolean updatePrivateExtension(String cid, Map<String, String> extension) {
        ConversationImpl conversation = queryByCid(cid);
        // The private extension goes to the memberExt column.
        if (conversation == null || !put(cid, "memberExt", Utils.toJson(extension))) {
            return false;
        }
        conversation.mPrivateExtension = extension;
        ConversationEventPoster.onPrivateExtensionChanged(conversation);
        return true;
    }

    public boolean updateLocalExtras(String cid, Map<String, String> extras) {
        ConversationImpl conversation = queryByCid(cid);
        // Local extras are stored in the desc column.
        if (conversation == null || !put(cid, "desc", Utils.toJson(extras))) {
            return false;
        }
        conversation.mLocalExtras = extras;
        ConversationEventPoster.onLocalExtrasChanged(conversation);
        return true;
    }

    public boolean updateNotification(String cid, boolean enabled) {
        ConversationImpl conversation = queryByCid(cid);
        // Stored as 1 for enabled and 0 for disabled.
        if (conversation == null || !put(cid, "isNotification", enabled ? 1 : 0)) {
            return false;
        }
        conversation.mIsNotification = enabled;
        ConversationEventPoster.onNotificationChanged(conversation);
        return true;
    }

    public boolean updateNotificationSound(String cid, String sound) {
        ConversationImpl conversation = queryByCid(cid);
        if (conversation == null || !put(cid, "notificationSound", sound)) {
            return false;
        }
        conversation.mNotificationSound = sound;
        ConversationEventPoster.onNotificationSoundChanged(conversation);
        return true;
    }

    public boolean updateTop(String cid, long top) {
        ConversationImpl conversation = queryByCid(cid);
        if (conversation == null || !put(cid, "top", top)) {
            return false;
        }
        conversation.mTop = top;
        ConversationEventPoster.onTopChanged(conversation);
        return true;
    }

    public boolean updateMemberLimit(String cid, int limit) {
        ConversationImpl conversation = queryByCid(cid);
        if (conversation == null || !put(cid, "memberLimit", limit)) {
            return false;
        }
        conversation.mMemberLimit = limit;
        ConversationEventPoster.onMemberLimitChanged(conversation);
        return true;
    }

    public boolean updateGroupLevel(String cid, int level) {
        ConversationImpl conversation = queryByCid(cid);
        // Group level is stored in the category column.
        if (conversation == null || !put(cid, "category", level)) {
            return false;
        }
        conversation.mGroupLevel = level;
        ConversationEventPoster.onGroupLevelChanged(conversation);
        return true;
    }

    public boolean updateAuthority(String cid, int authority) {
        ConversationImpl conversation = queryByCid(cid);
        if (conversation == null || !put(cid, "authority", authority)) {
            return false;
        }
        conversation.mAuthority = authority;
        ConversationEventPoster.onAuthorityChanged(conversation);
        return true;
    }

    public boolean updateDraft(String cid, String draft) {
        ConversationImpl conversation = queryByCid(cid);
        // Written to draftContent; merge carries this draft over server copies.
        if (conversation == null || !put(cid, "draftContent", draft)) {
            return false;
        }
        conversation.mDraftText = draft;
        ConversationEventPoster.onDraftChanged(conversation);
        return true;
    }

    public boolean updateMemberCount(String cid, int count) {
        ConversationImpl conversation = queryByCid(cid);
        if (conversation == null || !put(cid, "memberCount", count)) {
            return false;
        }
        conversation.mTotalMemberCount = count;
        ConversationEventPoster.onMemberCountChanged(conversation);
        return true;
    }

    public boolean updateFlag(String cid, int flag) {
        ConversationImpl conversation = queryByCid(cid);
        if (conversation == null) {
            return false;
        }
        conversation.mFlag = flag;
        // Writes the whole row and posts no event.
        mDB.update(conversation);
        return true;
    }

    public boolean updateMembers(String cid, List<MemberRole> members) {
        ConversationImpl conversation = queryByCid(cid);
        if (conversation == null) {
            return false;
        }
        conversation.mMembers = members;
        // A null or empty list deletes the member rows; neither path posts an event.
        if (members == null || members.isEmpty()) {
            mDB.deleteMembers(cid);
        } else {
            mDB.updateMembers(cid, members);
        }
        return true;
    }

    public boolean updateOwnerId(String[] cids, long ownerId) {
        boolean changed = false;
        for (String cid : cids) {
            ConversationImpl conversation = queryByCid(cid);
            // No event is posted; the result is true if any cid was found and written.
            if (conversation != null && put(cid, "ownerId", ownerId)) {
                conversation.mOwnerId = ownerId;
                changed = true;
            }
        }
        return changed;
    }

    /**
     * A newer message becomes the latest; one from someone else that is unread counts.
     */
    public boolean updateLastMessage(String cid, MessageImpl message) {
        // Counts unread and never forces, so a message older than the latest is ignored.
        return updateLastMessage(cid, message, true, false);
    }

    /**
     * With countUnread a new unread message from someone else raises the unread count; with force
     * the message replaces the latest even if older.
     */
    public boolean updateLastMessage(String cid, MessageImpl message, boolean countUnread, boolean force) {
        ConversationImpl conversation = queryByCid(cid);
        if (conversation == null || message == null) {
            return false;
        }
        Conversation.ConversationStatus status = conversation.mStatus;
        com.alibaba.wukong.im.Message last = conversation.mLastMessage;
        // Equal creation times count as newer, so a message with the same time still replaces the
        // latest.
        boolean newer = last == null || message.createdAt() >= last.createdAt();
        if (!newer && !force) {
            return false;
        }
        // Compared by messageId so the same message arriving again does not raise the count twice.
        boolean sameMessage = last != null && last.messageId() == message.messageId();
        conversation.mLastMessage = message;
        conversation.mLastModify = System.currentTimeMillis();
        // Only the changed columns are written, not the whole row.
        ContentValues values = new ContentValues();
        values.put("lastMid", message.messageId());
        values.put("lastModify", conversation.mLastModify);
        // Example: latest at 1000 and unread 3; an unread message at 1200 from another sender
        // makes it 4, while one sent by the signed-in uid leaves 3. Forced with an older time of
        // 900 it becomes the latest but the count stays 3, because newer is false.
        if (countUnread && newer && !sameMessage && !message.iHaveRead()
                && message.senderId() != IMContext.getInstance().getUid()) {
            conversation.mUnreadCount++;
            values.put("unreadCount", conversation.mUnreadCount);
        }
        // A new latest message reopens a hidden conversation as NORMAL in memory and in the table.
        if (status == ConversationStatus.HIDE) {
            conversation.mStatus = ConversationStatus.NORMAL;
            values.put("status", ConversationStatus.NORMAL.value);
        }
        mDB.update(cid, values);
        mDB.mergeLastMessage(cid, message);
        // The status before the change picks the events: a reopened conversation is announced only
        // as added; any other gets the latest-message and unread events even if the count did not
        // change.
        if (status == ConversationStatus.HIDE) {
            ConversationEventPoster.onAdded(conversation);
        } else {
            ConversationEventPoster.onLatestMessageChanged(conversation);
            ConversationEventPoster.onUnreadCountChanged(conversation);
        }
        return true;
    }

    /**
     * The message becomes the latest whatever its time; null removes the latest.
     */
    public void forceUpdateLastMessage(String cid, MessageImpl message) {
        ConversationImpl conversation = queryByCid(cid);
        if (conversation == null) {
            return;
        }
        if (message == null) {
            conversation.mLastMessage = null;
            // With null, the stored lastMid becomes 0 and the stored last message is deleted.
            put(cid, "lastMid", 0L);
            mDB.deleteLastMessage(cid);
            ConversationEventPoster.onLatestMessageChanged(conversation);
        } else {
            // Forced and not counting: the message replaces the latest even if older and never
            // raises unread.
            updateLastMessage(cid, message, false, true);
        }
    }

    /**
     * The newest messages after a reconnect, by conversation.
     */
    public void bulkUpdateLastMessage(Map<String, MessageImpl> messages) {
        for (Map.Entry<String, MessageImpl> entry : messages.entrySet()) {
            // Each entry goes through the unforced path, so messages older than the current latest
            // are skipped.
            updateLastMessage(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Keeps the children of a conversation fetched from the server, and returns them.
     */
    public ArrayList<ConversationImpl> bulkMergeAndGetChildren(List<ConversationImpl> children) {
        // Null stays null; otherwise the merged children come back without the ones merge
        // rejected.
        return children == null ? null : bulkMerge(children);
    }

    public boolean increaseUnreadCount(String cid, int delta) {
        // The sign of delta chooses the direction: -3 becomes a decrease by 3.
        return addUnreadCount(cid, delta >= 0, Math.abs(delta));
    }

    public boolean addUnreadCount(String cid, boolean increase, int count) {
        ConversationImpl conversation = queryByCid(cid);
        if (conversation == null) {
            return false;
        }
        // Clamped at 0: unread 2 decreased by 5 stores 0.
        int unread = Math.max(0, conversation.mUnreadCount + (increase ? count : -count));
        if (!put(cid, "unreadCount", unread)) {
            return false;
        }
        conversation.mUnreadCount = unread;
        ConversationEventPoster.onUnreadCountChanged(conversation);
        return true;
    }

    public void resetUnreadCount(String... cids) {
        for (String cid : cids) {
            ConversationImpl conversation = queryByCid(cid);
            // Conversations already at 0 are skipped, so they get no write and no event.
            if (conversation != null && conversation.mUnreadCount != 0 && put(cid, "unreadCount", 0)) {
                conversation.mUnreadCount = 0;
                ConversationEventPoster.onUnreadCountChanged(conversation);
            }
        }
    }

    public void resetAllUnreadCount() {
        // Loading first makes memory hold every row before counts are zeroed there; the table is
        // zeroed for all rows in one write.
        ensureLoaded();
        ContentValues values = new ContentValues();
        values.put("unreadCount", 0);
        mDB.updateAll(values);
        ArrayList<Conversation> changed = new ArrayList<Conversation>();
        for (ConversationImpl conversation : mConversations.values()) {
            if (conversation.mUnreadCount != 0) {
                conversation.mUnreadCount = 0;
                changed.add(conversation);
            }
        }
        // One event with every conversation that changed, possibly an empty list.
        ConversationEventPoster.onUnreadCountChanged(changed);
    }

    /**
     * The unread messages of the visible conversations; muted ones count only when asked.
     */
    public int getTotalUnreadCount(boolean containNotificationOff) {
        ensureLoaded();
        int total = 0;
        for (ConversationImpl conversation : mConversations.values()) {
            // Example: visible A with 3 and visible muted B with 2 give 5 when
            // containNotificationOff is true and 3 when false; conversations isVisible rejects
            // never count.
            if (ConversationImpl.isVisible(conversation) && (containNotificationOff || conversation.mIsNotification)) {
                total += conversation.mUnreadCount;
            }
        }
        return total;
    }

    /**
     * Forgets memory only: mLoaded false makes the next read load the table again, and mHasCached
     * is reset to false.
     */
    public synchronized void clear() {
        mConversations.clear();
        mLoaded = false;
        mHasCached = false;
    }

    private boolean put(String cid, String column, Object value) {
        ContentValues values = new ContentValues();
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof String) {
            values.put(column, (String) value);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else {
            // Any value that is not null, a String or a Long is cast to Integer, which is how the
            // int arguments of the setters arrive after boxing.
            values.put(column, (Integer) value);
        }
        mDB.update(cid, values);
        // Returns true once mDB.update returns, whatever that update did.
        return true;
    }
}
