/*
 * Stores each conversation's messages in a database through MessageDs and keeps a window of them
 * in memory, so reads of recent history can skip the database. Each conversation id maps to a
 * MessageListCache in a static map that all instances share. Each write method takes that entry's
 * write lock and changes the database first; the in-memory list changes only after the database
 * reports a changed row. Successful writes then post message or conversation events and, where the
 * conversation's latest message is affected, refresh it in the conversation cache. Only
 * getMessages fills the list, by loading pages from the database and putting older ones in front;
 * inserts and updates add to it only when it already holds entries.
 */
package com.alibaba.wukong.im.message;

import android.content.ContentValues;
import android.text.TextUtils;

import com.alibaba.wukong.im.Conversation.ConversationStatus;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.Message.CreatorType;
import com.alibaba.wukong.im.Message.MessageStatus;
import com.alibaba.wukong.im.TraceUtils;
import com.alibaba.wukong.im.TraceWrapper;
import com.alibaba.wukong.im.base.WKException;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.im.conversation.ConversationEventPoster;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.im.utils.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 如果缓存的消息，重复插入，和时间排序
 */

public class MessageCache {
    /**
     * Static, so every MessageCache instance shares one list cache per conversation id and locks
     * the same entry for a cid. getMessageListCache creates entries on first use, and only clear()
     * removes them.
     */
    private static final ConcurrentHashMap<String, MessageListCache> mCacheMap
            = new ConcurrentHashMap<>();
    /**
     * Database access for message rows; each instance has its own, while the in-memory lists are
     * shared through mCacheMap.
     */
    private MessageDs mMessageDB = new MessageDs();

    /**
     * Insert message into cache and persistence storage
     *
     * @param cid     cid
     * @param message msg
     * @return insert result
     * @throws WKException wukong exception
     */
    public boolean insert(String cid, MessageImpl message) throws WKException {
        // Treats the message as new, so a hidden conversation or parent is shown again and a
        // message event can be posted.
        return insert(cid, message, true);
    }

    /**
     * Insert message into cache and persistence storage
     *
     * @param cid     cid
     * @param message msg
     * @return insert result
     * @throws WKException wukong exception
     */
    public boolean insert(String cid, MessageImpl message, boolean isNew) throws WKException {
        // An empty cid or a null message is rejected before any lock is taken; the method reports
        // failure instead of throwing.
        if (TextUtils.isEmpty(cid) || message == null) {
            TraceUtils.error("[TAG] MsgCache", "[CACHE] insert, param err, cid=" + cid);
            return false;
        }

        // Fetched before the try so the finally block unlocks the same entry that gets locked.
        MessageListCache mc = getMessageListCache(cid);
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] MsgCache insert");
            trace.info("[CACHE] insert msg " + message.mMid + " cid=" + cid);

            mc.mLock.writeLock().lock();

            // A message already found in the in-memory list is refused as a duplicate before any
            // database write; a message not in the list is left to the database insert to accept
            // or reject.
            if (mc.indexOf(message) != -1) {
                trace.error("[CACHE] msg exist err");
                return false;
            }

            // step 1, insert into db
            long row = -1;
            try {
                // The database row comes first; the list and events follow only after a positive
                // row id, so a failed write leaves memory unchanged.
                row = mMessageDB.insert(cid, message);
            } catch (WKException e) {
                trace.error("[CACHE] insert msg to db err: " + e.getMessage());
                // The original exception is logged and replaced by a WKException with a fixed
                // message, so callers see only that text.
                throw new WKException("save msg exp");
            }
            if (row <= 0) {
                trace.error("[CACHE] insert db err " + row);
                return false;
            }

            // step 2, insert into mmp
            if (!mc.isEmpty()) {
                // An empty list is left empty. getMessages treats size zero as nothing loaded yet
                // and reads the first page from the database, and that page includes this row.
                boolean sortAdd = mc.sortAdd(message);
                trace.info("[CACHE] add cache " + sortAdd);
            } else {
                trace.info("[CACHE] do not add cache ");
            }

            // step 3, update conversation by this msg
            ConversationImpl conversation = message.mConversation;
            // With isNew false, or with a message that has no conversation, only storage happens:
            // hidden conversations stay hidden and no event is posted.
            if (conversation == null || !isNew) {
                return true;
            }

            // update parent conv status
            ConversationImpl parent = conversation.getParent();
            // A hidden parent is set back to NORMAL, and onAdded fires only when updateStatus
            // returns true.
            if (ConversationImpl.isHide(parent)) {
                if (IMModule.getInstance().getConversationCache()
                        .updateStatus(parent.conversationId(), ConversationStatus.NORMAL)) {
                    ConversationEventPoster.onAdded(parent);
                }
            }

            // update self status
            if (ConversationImpl.isHide(conversation)) {
                if (IMModule.getInstance().getConversationCache()
                        .updateStatus(cid, ConversationStatus.NORMAL)) {
                    ConversationEventPoster.onAdded(conversation);
                }
            }

            // No message event is posted for a conversation that is not visible, or for a
            // non-normal conversation whose parent is not visible; this check runs after the
            // status changes above.
            if (!ConversationImpl.isVisible(conversation)
                    || (!ConversationImpl.isNormalConversation(conversation)
                    && !ConversationImpl.isVisible(parent))) {
                trace.info("[CACHE] conv status invisible");
                return true;
            }

            //step 4, post message event
            MessageEventPoster.onAdded(message);
            return true;
        } finally {
            // Runs on every exit, including the early returns and the rethrown WKException.
            mc.mLock.writeLock().unlock();
            TraceUtils.endTrace(trace);
        }
    }

    /**
     * Remove message from cache and persistence storage
     *
     * @param cid     cid
     * @param message msg
     */
    public boolean remove(String cid, MessageImpl message) {
        if (TextUtils.isEmpty(cid) || message == null) {
            TraceUtils.error("[TAG] MsgCache", "[CACHE] del, param err, cid=" + cid);
            return false;
        }

        MessageListCache mc = getMessageListCache(cid);

        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] MsgCache del");
            trace.info("[CACHE] delete msg " + message.mMid + " cid=" + cid);

            mc.mLock.writeLock().lock();

            // step 1, delete in db
            int ret = mMessageDB.delete(cid, message.mMid);
            // Zero deleted rows means no row for this mid in this conversation; the list and the
            // message object are left as they were.
            if (ret == 0) {
                trace.error("[CACHE] msg del err " + ret);
                return false;
            }

            // step 2, delete cache
            mc.remove(message);

            // step 3, update message status && post message event
            message.mMessageStatus = MessageStatus.DELETED;
            // The status is set on the caller's object before the event, so listeners see it as
            // DELETED.
            MessageEventPoster.onRemoved(message);

            // step 4, update conversation last-msg
            List<Long> mids = new ArrayList<>();
            // resetLastMsg takes a list so the single and bulk delete paths can share it.
            mids.add(message.mMid);
            // Runs after the row is gone, so the database query for the new latest message cannot
            // return the deleted one.
            resetLastMsg(cid, mids);
            return true;
        } finally {
            mc.mLock.writeLock().unlock();
            TraceUtils.endTrace(trace);
        }
    }

    /**
     * reset conv last msg
     *
     * @param cid  cid
     * @param mids msg mids
     */
    private void resetLastMsg(String cid, List<Long> mids) {
        // Nothing to reset when the conversation is not in the conversation cache.
        ConversationImpl conv = IMModule.getInstance().getConversationCache().queryByCid(cid);
        if (conv == null) {
            return;
        }
        // Example: deleting mids [5, 7] when the conversation's latest is mid 7 reloads the latest
        // from the database, while a latest of mid 9 returns early. A null latest message also
        // goes on to the reload.
        MessageImpl lastMsg = (MessageImpl) conv.latestMessage();

        // update conversation last-msg
        if (lastMsg != null && !mids.contains(lastMsg.mMid)) {
            // no need to update last-msg
            return;
        }
        // The old latest object is marked DELETED in place, so code still holding it sees the
        // deletion.
        if (lastMsg != null) {
            lastMsg.mMessageStatus = MessageStatus.DELETED;
        }
        // The replacement comes from the database, not from the list cache, and is passed on as
        // returned, even when no message is left.
        lastMsg = MessageDs.queryLastMessage(cid, conv);
        IMModule.getInstance().getConversationCache().forceUpdateLastMessage(cid, lastMsg);
    }

    /**
     * Remove messages of conversations from cache and persistence storage
     *
     * @param cid  cid
     * @param mids messages
     */
    public ArrayList<Message> removeMessages(String cid, List<Long> mids) {
        // Returns null, not an empty list, for bad input and for each failure below.
        if (TextUtils.isEmpty(cid) || mids == null || mids.isEmpty()) {
            TraceUtils.error("[TAG] MsgCache", "[CACHE] rm, param err, cid=" + cid);
            return null;
        }
        MessageListCache mc = getMessageListCache(cid);
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] MsgCache rmMsgs");

            // step 1, lock cache
            mc.mLock.writeLock().lock();

            // step 2, get msgs from db
            ConversationImpl conv = IMModule.getInstance().getConversationCache().queryByCid(cid);
            // The messages are read before the delete so the event and the return value can carry
            // full objects; conv is passed through as returned, even if the conversation is not
            // cached.
            List<MessageImpl> removeMsg = mMessageDB.queryByMids(conv, mids);

            // If none of the mids exist, nothing is deleted.
            if (removeMsg == null || removeMsg.isEmpty()) {
                trace.error("[CACHE] msgs not exist");
                return null;
            }

            // step 3, delete from db
            int result = mMessageDB.deleteByMids(cid, mids);
            // deleteByMids gets the full requested mid list, while the list cache and the event
            // use only the messages found above.
            if (result <= 0) {
                trace.error("[CACHE] msgs del err " + result);
                return null;
            }

            // step 4, delete cache
            for (MessageImpl Msg : removeMsg) {
                mc.remove(Msg);
            }
            trace.info("[CACHE] rm msgs, sz=" + removeMsg.size());

            // step 5, post message event
            ArrayList<Message> newMsgs = new ArrayList<>(removeMsg);
            // The MessageImpl list is copied into an ArrayList<Message> because the event and the
            // return type use the public Message type; this same list is returned.
            MessageEventPoster.onRemoved(newMsgs);

            // step 6, update conversation last-msg
            resetLastMsg(cid, mids);

            return newMsgs;
        } finally {
            mc.mLock.writeLock().unlock();
            TraceUtils.endTrace(trace);
        }
    }

    /**
     * Update messages in cache and persistence storage
     *
     * @param cid     cid
     * @param message msg
     */
    public boolean update(String cid, MessageImpl message) {
        if (TextUtils.isEmpty(cid) || message == null) {
            return false;
        }

        MessageListCache mc = getMessageListCache(cid);
        try {
            mc.mLock.writeLock().lock();

            // update db
            int ret = mMessageDB.update(cid, message);
            // Zero updated rows means there is no row for this mid, and the list is not touched.
            if (ret == 0) {
                return false;
            }

            // update mmp
            if (mc.isEmpty()) {
                // An empty list means nothing is loaded yet, so there is nothing in memory to
                // refresh.
                return true;
            }
            int index = mc.indexOf(message);
            // A null reference ends the method here, with only the database changed.
            MessageReference ref = mc.getReference(index);
            if (ref == null) {
                return true;
            }
            // The entry is removed and re-added with sortAdd, so a changed ordering field moves it
            // to its new place instead of leaving it at the old index.
            mc.remove(index);

            // The soft reference may have been cleared. If the cached object is still alive,
            // copyMessage combines it with the incoming message and the cached object stays in the
            // list, so code holding it sees the change; otherwise the incoming message itself is
            // cached.
            MessageImpl tmp = ref.get();
            if (tmp != null) {
                MessageConverter.copyMessage(message, tmp, true);
                mc.sortAdd(tmp);
            } else {
                mc.sortAdd(message);
            }
            return true;
        } finally {
            mc.mLock.writeLock().unlock();
        }
    }

    /**
     * Insert message into cache and persistence storage
     *
     * @param cid      cid
     * @param messages msg list
     * @return insert result
     * @throws WKException wukong exception
     */
    public ArrayList<MessageImpl> bulkInsert(String cid, Collection<MessageImpl> messages)
            throws WKException {
        // Treats the batch as new, so hidden conversations may be shown again.
        return bulkInsert(cid, messages, true);
    }

    /**
     * Insert message into cache and persistence storage
     *
     * @param cid      cid
     * @param messages msg list
     * @return insert result
     * @throws WKException wukong exception
     */
    public ArrayList<MessageImpl> bulkInsert(String cid, Collection<MessageImpl> messages,
            boolean isNew) throws WKException {
        // Null or empty input returns null, as do the failures below.
        if (TextUtils.isEmpty(cid) || messages == null || messages.isEmpty()) {
            TraceUtils.error("[TAG] MsgCache", "[CACHE] bInsert param err, cid=" + cid);
            return null;
        }

        TraceWrapper trace = null;
        // Holds what MessageDs.bulkInsert returns; it goes back to the caller as is.
        ArrayList<MessageImpl> rows = null;
        MessageListCache mc = getMessageListCache(cid);
        try {
            trace = TraceUtils.startTrace("[TAG] MsgCache");
            trace.info("[CACHE] bInsert cid=" + cid + " sz=" + messages.size());

            mc.mLock.writeLock().lock();

            // step 1, insert into db
            try {
                rows = mMessageDB.bulkInsert(cid, messages);
            } catch (WKException e) {
                trace.error("[CACHE] bulk save msg to db err: " + e.getMessage());
                throw new WKException("bulk save msg exp");
            }
            // A null database result means failure and is passed on, while an empty list is still
            // returned as a result below.
            if (rows == null) {
                return null;
            }

            // step 2, insert into mmp
            if (!mc.isEmpty()) {
                // Each row is placed by sortAdd, so the order of the input does not matter.
                for (MessageImpl mod : rows) {
                    mc.sortAdd(mod);
                }
            }

            // When nothing was inserted, the conversation status is left alone.
            if (rows.isEmpty()) {
                return rows;
            }

            // step 3, update conversation by this msg
            ConversationImpl conversation = IMModule.getInstance().getConversationCache()
                    .queryByCid(cid);
            // Unlike insert, the conversation is looked up by cid in the conversation cache
            // instead of being read from a message, and no message event is posted for the batch.
            if (conversation == null || !isNew) {
                return rows;
            }

            // update parent conv status
            ConversationImpl parent = conversation.getParent();
            if (ConversationImpl.isHide(parent)) {
                if (IMModule.getInstance().getConversationCache()
                        .updateStatus(parent.conversationId(), ConversationStatus.NORMAL)) {
                    ConversationEventPoster.onAdded(parent);
                }
            }

            // update self status
            if (ConversationImpl.isHide(conversation)) {
                if (IMModule.getInstance().getConversationCache()
                        .updateStatus(cid, ConversationStatus.NORMAL)) {
                    ConversationEventPoster.onAdded(conversation);
                }
            }
            return rows;
        } finally {
            mc.mLock.writeLock().unlock();
            TraceUtils.endTrace(trace);
        }
    }

    /**
     * update message content in persistence storage
     *
     * @param cid            cid
     * @param message        msg
     * @param messageContent m msg content
     */
    public boolean updateMessageContent(String cid, MessageImpl message,
            MessageContentImpl messageContent) {
        if (TextUtils.isEmpty(cid) || message == null || messageContent == null) {
            TraceUtils.error("[TAG] MsgCache updateContent", "[CACHE] param err, cid=" + cid);
            return false;
        }

        TraceWrapper trace = null;
        MessageListCache mc = getMessageListCache(cid);
        try {
            trace = TraceUtils.startTrace("[TAG] MsgCache updateContent");

            mc.mLock.writeLock().lock();

            ContentValues values = new ContentValues();
            // The content column stores the content's toString() form, and the cached copy
            // receives the same content object.
            values.put("content", messageContent.toString());
            int ret = mMessageDB.update(cid, message.mMid, values);
            if (ret == 0) {
                trace.error("[CACHE] update content err " + ret);
                return false;
            }

            // Only an entry still held in memory is patched; the caller's message object is not
            // changed here.
            MessageImpl tmp = mc.get(message);
            if (tmp != null) {
                tmp.mMessageContent = messageContent;
            }
            return true;
        } finally {
            mc.mLock.writeLock().unlock();
            TraceUtils.endTrace(trace);
        }
    }

    /**
     * update message status in persistence storage
     *
     * @param cid           cid
     * @param message       msg
     * @param messageStatus m msg status
     */
    public boolean updateStatus(String cid, MessageImpl message, MessageStatus messageStatus) {
        if (TextUtils.isEmpty(cid) || message == null) {
            TraceUtils.error("[TAG] MsgCache", "[CACHE] updateStatus param err, cid=" + cid);
            return false;
        }
        MessageListCache mc = getMessageListCache(cid);
        try {
            mc.mLock.writeLock().lock();

            ContentValues values = new ContentValues();
            // The column holds typeValue(), not the enum itself.
            values.put("messageStatus", messageStatus.typeValue());

            long localTime = System.currentTimeMillis();
            // sentlocaltime is written to the database only for SENT; other statuses leave that
            // column as it was.
            if (MessageStatus.SENT == messageStatus) {
                values.put("sentlocaltime", localTime);
            }
            int ret = mMessageDB.update(cid, message.mMid, values);
            // On success only the in-memory copy is changed; the caller's message keeps its old
            // status.
            if (ret != 0) {
                MessageImpl tmp = mc.get(message);
                if (tmp != null) {
                    tmp.mMessageStatus = messageStatus;
                    tmp.mSentLocalTime = localTime;
                }
                return true;
            }

            return false;
        } finally {
            mc.mLock.writeLock().unlock();
        }
    }

    /**
     * update message status in persistence storage
     *
     * @param cid  cid
     * @param mids m mid
     */
    public boolean updateReadStatus(String cid, List<Long> mids) {
        if (TextUtils.isEmpty(cid) || mids == null || mids.isEmpty()) {
            return false;
        }
        MessageListCache mc = getMessageListCache(cid);
        try {
            mc.mLock.writeLock().lock();

            // One database call marks all the mids as read. A non-zero result means at least one
            // row changed, and then each cached mid gets the read flag.
            int ret = mMessageDB.updateReadStatus(cid, mids);
            if (ret != 0) {
                for (Long mid : mids) {
                    // Null entries in mids are skipped.
                    if (mid == null) {
                        continue;
                    }
                    MessageImpl tmp = mc.getByMid(mid);
                    if (tmp == null) {
                        continue;
                    }
                    tmp.mIsRead = true;
                }

                // The messages are read again from the database so the event carries every
                // requested message, cached or not; getMessages(cid, mids) takes no lock of its
                // own.
                List<MessageImpl> msgList = getMessages(cid, mids);
                if (msgList != null) {
                    ArrayList<Message> newList = new ArrayList<>(msgList);
                    MessageEventPoster.onChanged(newList);
                }

                return true;
            }

            return false;
        } finally {
            mc.mLock.writeLock().unlock();
        }
    }

    /**
     * update unread count in persistence storage
     *
     * @param cid         cid
     * @param message     msg
     * @param unreadCount unread count
     * @param totalCount  total count
     */
    public boolean updateUnreadCount(String cid, MessageImpl message, int unreadCount,
            int totalCount) {
        if (TextUtils.isEmpty(cid) || message == null) {
            return false;
        }
        MessageListCache mc = getMessageListCache(cid);
        try {
            mc.mLock.writeLock().lock();

            // 1,query cached msg
            MessageImpl tmp = mc.get(message);
            if (tmp == null) {
                tmp = mMessageDB.query(cid, message.mMid,
                        IMModule.getInstance().getConversationCache().queryByCid(cid));
            }
            // The code treats unread counts as only going down: an incoming count at or above the
            // stored one, with a known total, is left unsaved. Example: with 3 of 10 stored, an
            // incoming 5 skips the write and an incoming 2 is saved. A stored total of 0 lets any
            // incoming values through. In the skip case the event still fires, with the stored
            // copy.
            if (tmp == null || (unreadCount >= tmp.mUnreadCount && tmp.mTotalCount != 0)) {
                // data not be overlapped by old pkg.
                // this message does not need to be updated.
                if (ConversationImpl.isVisible(message.mConversation)) {
                    MessageEventPoster.onChanged(tmp);
                }
                return true;
            }
            // 2,update msgDB
            ContentValues values = new ContentValues();
            values.put("unreadCount", unreadCount);
            values.put("totalCount", totalCount);
            int ret = mMessageDB.update(cid, message.mMid, values);
            if (ret == 0) {
                return false;
            }

            // 3,update msg
            message.mUnreadCount = unreadCount;
            message.mTotalCount = totalCount;

            // 4,update cache msg
            tmp.mUnreadCount = unreadCount;
            tmp.mTotalCount = totalCount;

            if (ConversationImpl.isVisible(message.mConversation)) {
                MessageEventPoster.onChanged(tmp);
            }
            return true;
        } finally {
            mc.mLock.writeLock().unlock();
        }
    }

    /**
     * update unread count in persistence storage
     *
     * @param cid         cid
     * @param message     msg
     * @param unreadCount unread count
     * @param totalCount  total count
     */
    public boolean updateUnreadCountByLocalId(String cid, MessageImpl message, int unreadCount,
            int totalCount) {
        if (TextUtils.isEmpty(cid) || message == null) {
            return false;
        }
        MessageListCache mc = getMessageListCache(cid);
        try {
            mc.mLock.writeLock().lock();

            // The counts are set on the caller's object before the write because
            // MessageDs.updateUnreadCountByLocalId takes the message itself; they stay set even if
            // that write fails.
            message.mUnreadCount = unreadCount;
            message.mTotalCount = totalCount;

            MessageStatus status = message.mMessageStatus;
            // A message still OFFLINE or SENDING is moved to SENT with the current time, so the
            // message handed to the write already carries SENT.
            if (status == MessageStatus.OFFLINE || status == MessageStatus.SENDING) {
                message.mMessageStatus = MessageStatus.SENT;
                message.mSentLocalTime = System.currentTimeMillis();
            }

            int ret = mMessageDB.updateUnreadCountByLocalId(cid, message);
            if (ret != 0) {
                // The in-memory copy, if present, is brought to the same counts and status.
                MessageImpl tmp = mc.get(message);
                if (tmp != null) {
                    tmp.mUnreadCount = message.mUnreadCount;
                    tmp.mTotalCount = message.mTotalCount;
                    tmp.mMessageStatus = message.mMessageStatus;
                }
                if (ConversationImpl.isVisible(message.mConversation)) {
                    MessageEventPoster.onChanged(message);
                }
                return true;
            }

            return false;
        } finally {
            mc.mLock.writeLock().unlock();
        }
    }

    /**
     * update msg sent ret
     *
     * @param cid     cid
     * @param localId local id
     * @param message msg
     */
    public boolean updateSentResult(String cid, long localId, MessageImpl message) {
        // A localId of 0 is rejected because the row is found by it below; the content must be
        // present because it is written as text.
        if (TextUtils.isEmpty(cid) || localId == 0 || message == null
                || message.mMessageContent == null) {
            TraceUtils.error("[TAG] MsgCache", "[CACHE] updateSentRet param err, cid=" + cid);
            return false;
        }

        TraceWrapper trace = null;
        MessageListCache mc = getMessageListCache(cid);
        try {
            trace = TraceUtils.startTrace("[TAG] MsgCache");
            trace.info("[CACHE] update sent ret " + localId + "->" + message.mMid
                    + " cid=" + cid);

            mc.mLock.writeLock().lock();

            int ret = 0;
            try {
                // Set on the caller's object before the write, so it stays set even if the write
                // fails.
                message.mSentLocalTime = System.currentTimeMillis();

                ContentValues values = new ContentValues();
                // The row found by localId is rewritten with message.mMid, the message's times,
                // SENT status and the final content; from then on the row is found by that mid.
                values.put("mid", message.mMid);
                values.put("createdAt", message.mCreatedAt);
                values.put("lastModify", message.mLastModify);

                values.put("messageStatus", MessageStatus.SENT.typeValue());
                values.put("content", message.mMessageContent.toString());
                values.put("sentlocaltime", message.mSentLocalTime);

                ret = mMessageDB.update(cid, localId, values);
            } catch (Exception e) {
                // Any exception is only printed. ret stays 0, so the method reports failure below.
                e.printStackTrace();
            }
            if (ret == 0) {
                trace.error("[CACHE] update send ret err:" + ret);
                return false;
            }

            // update reference
            int index = mc.indexOf(localId);
            MessageImpl tmp = mc.remove(index);

            // Not added back to an empty list, the same as in insert.
            if (!mc.isEmpty()) {
                boolean sortAdd = mc.sortAdd(message);
                trace.info("[CACHE] add cache " + sortAdd);
            }

            // update unreadcount
            if (tmp == null) {
                // tmp is the removed list entry, or else the row just rewritten under the new mid.
                tmp = mMessageDB.query(cid, message.mMid, message.mConversation);
            }
            // Same rule as updateUnreadCount. With 4 of 6 stored, an incoming 4 keeps the stored
            // counts and only fires the event, while an incoming 1 of 6 is written below.
            if (tmp == null || (message.mUnreadCount >= tmp.mUnreadCount && tmp.mTotalCount != 0)) {
                // data not be overlapped by old pkg.
                // this message does not need to be updated.
                if (ConversationImpl.isVisible(message.mConversation)) {
                    MessageEventPoster.onChanged(message);
                }
                return true;
            }

            // 2,update msgDB
            {
                ContentValues values = new ContentValues();
                values.put("unreadCount", message.mUnreadCount);
                values.put("totalCount", message.mTotalCount);
                ret = mMessageDB.update(cid, message.mMid, values);
                // A failed count write is logged, but the method still returns true because the
                // sent result itself was saved.
                if (ret <= 0) {
                    trace.error("[CACHE] update unread err:" + ret);
                }
            }

            if (ConversationImpl.isVisible(message.mConversation)) {
                MessageEventPoster.onChanged(message);
            }
            return true;
        } finally {
            mc.mLock.writeLock().unlock();
            TraceUtils.endTrace(trace);
        }
    }

    /**
     * update member private tag
     *
     * @param cid        cid
     * @param message    msg
     * @param privartTag tag
     */
    public boolean updatePrivateTag(String cid, MessageImpl message, long privartTag) {
        if (TextUtils.isEmpty(cid) || message == null) {
            return false;
        }

        MessageListCache mc = getMessageListCache(cid);
        try {
            mc.mLock.writeLock().lock();

            // An unchanged tag returns true with no write and no event.
            if (privartTag == message.mPrivateTag) {
                return true;
            }

            // step 1, update db
            ContentValues values = new ContentValues();
            values.put("memberTag", privartTag);
            int ret = mMessageDB.update(cid, message.mMid, values);
            if (ret == 0) {
                return false;
            }

            // step 2, update mcp
            message.mPrivateTag = privartTag;
            // Both the caller's object and any cached copy get the tag, so they match the row.
            MessageImpl tmp = mc.get(message);
            if (tmp != null) {
                tmp.mPrivateTag = privartTag;
            }

            // step 3, post message event
            if (ConversationImpl.isVisible(message.mConversation)) {
                MessageEventPoster.onChanged(message);
            }
            return true;
        } finally {
            mc.mLock.writeLock().unlock();
        }
    }

    /**
     * update member private extension in persistence storage
     *
     * @param cid                cid
     * @param message            msg
     * @param privateExtension ext
     */
    public boolean updatePrivateExtension(String cid, MessageImpl message,
            Map<String, String> privateExtension) {
        if (TextUtils.isEmpty(cid) || message == null) {
            return false;
        }
        MessageListCache mc = getMessageListCache(cid);
        try {
            mc.mLock.writeLock().lock();

            // The write is skipped when both maps are null or equal by content; a change from a
            // map to null still goes through Utils.toJson with null.
            if ((privateExtension == null && message.mPrivateExtension == null)
                    || (privateExtension != null && privateExtension
                    .equals(message.mPrivateExtension))) {
                return true;
            }

            // step 1, update db
            ContentValues values = new ContentValues();
            values.put("memberExtension", Utils.toJson(privateExtension));
            int ret = mMessageDB.update(cid, message.mMid, values);
            if (ret == 0) {
                return false;
            }

            // step 2, update mcp
            message.mPrivateExtension = privateExtension;
            MessageImpl tmp = mc.get(message);
            if (tmp != null) {
                tmp.mPrivateExtension = privateExtension;
            }

            // step 3, post message event
            if (ConversationImpl.isVisible(message.mConversation)) {
                MessageEventPoster.onChanged(message);
            }
            return true;
        } finally {
            mc.mLock.writeLock().unlock();
        }
    }

    /**
     * update conversation extension in persistence storage
     *
     * @param cid       cid
     * @param message   msg
     * @param extension ext
     */
    public boolean updateExtension(String cid, MessageImpl message, Map<String, String> extension) {
        if (TextUtils.isEmpty(cid) || message == null) {
            return false;
        }
        MessageListCache mc = getMessageListCache(cid);
        try {
            mc.mLock.writeLock().lock();

            // There is no equality check here, so the row is written and an event posted even when
            // the extension is unchanged.
            ContentValues values = new ContentValues();
            values.put("extension", Utils.toJson(extension));

            int ret = mMessageDB.update(cid, message.mMid, values);
            if (ret != 0) {
                message.mExtension = extension;
                MessageImpl tmp = mc.get(message);
                if (tmp != null) {
                    tmp.mExtension = extension;
                }
                if (ConversationImpl.isVisible(message.mConversation)) {
                    MessageEventPoster.onChanged(message);
                }
                return true;
            }

            return false;
        } finally {
            mc.mLock.writeLock().unlock();
        }
    }

    /**
     * update message RecallStatus in persistence storage
     *
     * @param cid          cid
     * @param message      msg
     * @param RecallStatus recall
     */
    public boolean updateRecallStatus(String cid, MessageImpl message, Integer RecallStatus) {
        if (TextUtils.isEmpty(cid) || message == null) {
            return false;
        }

        MessageListCache mc = getMessageListCache(cid);
        try {
            mc.mLock.writeLock().lock();

            ContentValues values = new ContentValues();
            // RecallStatus is an Integer and is stored as given.
            values.put("recall", RecallStatus);
            int ret = mMessageDB.update(cid, message.mMid, values);
            if (ret != 0) {
                message.mRecallStatus = RecallStatus;
                MessageImpl tmp = mc.get(message);
                if (tmp != null) {
                    tmp.mRecallStatus = RecallStatus;
                }

                // update conv
                ConversationImpl conv = IMModule.getInstance().getConversationCache()
                        .queryByCid(cid);
                // If the recalled message is the conversation's latest, matched by mid, the
                // conversation cache receives this message so its last message shows the new
                // recall state.
                if (conv != null) {
                    MessageImpl lastMsg = (MessageImpl) conv.latestMessage();
                    if (lastMsg != null && lastMsg.mMid == message.mMid) {
                        IMModule.getInstance().getConversationCache().updateLastMessage(cid,
                                message);
                    }
                }

                if (ConversationImpl.isVisible(message.mConversation)) {
                    MessageEventPoster.onChanged(message);
                }
                return true;
            }
            return false;
        } finally {
            mc.mLock.writeLock().unlock();
        }
    }

    /**
     * update message local extension in persistence storage
     *
     * @param cid            cid
     * @param message        msg
     * @param localExtension local ext
     */
    public boolean updateLocalExtras(String cid, MessageImpl message,
            Map<String, String> localExtension) {
        if (TextUtils.isEmpty(cid) || message == null) {
            return false;
        }
        MessageListCache mc = getMessageListCache(cid);
        try {
            mc.mLock.writeLock().lock();

            ContentValues values = new ContentValues();
            try {
                // The ext column holds one JSON object with atIds, tplId, flag and local_extras.
                // All four are rebuilt from the message here, so this write also stores the
                // message's current at-ids, template id and flag.
                JSONObject objExt = new JSONObject();
                objExt.put("atIds", Utils.toJson(message.atOpenIds()));
                objExt.put("tplId", message.mTemplateId);
                objExt.put("flag", message.mFlag);
                objExt.put("local_extras", Utils.toJson(localExtension));
                values.put("ext", objExt.toString());

                int ret = mMessageDB.update(cid, message.mMid, values);
                if (ret != 0) {
                    message.mLocalExtras = localExtension;
                    MessageImpl tmp = mc.get(message);
                    if (tmp != null) {
                        tmp.mLocalExtras = localExtension;
                    }
                    if (ConversationImpl.isVisible(message.mConversation)) {
                        MessageEventPoster.onChanged(message);
                    }
                    return true;
                }
            } catch (Exception e) {
                // JSON and database exceptions are printed and end in false; nothing in memory has
                // changed, since those assignments run only after a non-zero update.
                e.printStackTrace();
            }
            return false;
        } finally {
            mc.mLock.writeLock().unlock();
        }
    }

    /**
     * update message flag in persistence storage
     *
     * @param cid     cid
     * @param message msg
     * @param flag    m msg flag
     */
    public boolean updateFlag(String cid, MessageImpl message, int flag) {
        if (TextUtils.isEmpty(cid) || message == null) {
            return false;
        }
        MessageListCache mc = getMessageListCache(cid);
        try {
            mc.mLock.writeLock().lock();

            // An unchanged flag returns true without writing.
            if (flag == message.mFlag) {
                return true;
            }

            try {
                ContentValues values = new ContentValues();
                // Builds the same ext object as updateLocalExtras but with the new flag, so the
                // other three values are written again from the message's fields.
                JSONObject objExt = new JSONObject();
                objExt.put("atIds", Utils.toJson(message.mAtOpenIds));
                objExt.put("tplId", message.mTemplateId);
                objExt.put("local_extras", Utils.toJson(message.mLocalExtras));
                objExt.put("flag", flag);
                values.put("ext", objExt.toString());

                int ret = mMessageDB.update(cid, message.mMid, values);
                // No message event is posted for a flag change.
                if (ret != 0) {
                    message.mFlag = flag;
                    MessageImpl tmp = mc.get(message);
                    if (tmp != null) {
                        tmp.mFlag = flag;
                    }
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        } finally {
            mc.mLock.writeLock().unlock();
        }
    }

    /**
     * Get messages of one conversation
     *
     * @param cid      cid
     * @param anchor   anchor msg
     * @param count    expect return size
     * @param newer    newer?
     * @param status   messageStatus == status
     * @param excluded exclude status?
     * @param attr     attribute
     * @return returns fix count or less then expect
     */
    public List<MessageImpl> getLocalMessages(String cid, MessageImpl anchor, int count,
            boolean newer, int status, boolean excluded, long attr) {
        // A count below 1 returns null.
        if (TextUtils.isEmpty(cid) || count < 1) {
            return null;
        }

        MessageListCache mc = getMessageListCache(cid);
        ConversationImpl conversation = IMModule.getInstance().getConversationCache()
                .queryByCid(cid);
        try {
            // A read lock is enough because only the database is read; it still waits for any
            // writer on this cid, whose database and list changes happen under the write lock.
            mc.mLock.readLock().lock();

            // status, excluded and attr go straight to MessageDs.listMessages, which applies them.
            return mMessageDB.listMessages(conversation, anchor, count, newer, status, excluded,
                    attr);
        } finally {
            mc.mLock.readLock().unlock();
        }
    }

    /**
     * Get messages of one conversation
     *
     * @param cid    cid
     * @param anchor anchor msg
     * @param count  expect return size
     * @param newer  newer?
     * @return returns fix count or less then expect
     */
    public List<MessageImpl> getMessages(String cid, MessageImpl anchor, int count, boolean newer) {
        if (TextUtils.isEmpty(cid) || count < 1) {
            TraceUtils.error("[TAG] MsgCache", "[CACHE] getMsgs param err cid=" + cid);
            return null;
        }
        TraceWrapper trace = null;
        List<MessageImpl> ret = null;

        ConversationImpl conversation = IMModule.getInstance().getConversationCache()
                .queryByCid(cid);

        MessageListCache mc = getMessageListCache(cid);
        try {
            trace = TraceUtils.startTrace("[TAG] MsgCache");

            // step 1, lock cache
            mc.mLock.writeLock().lock();

            // A write lock is taken even for this read because the paths below may add loaded
            // pages and restore collected entries in the list. The list runs oldest first: index 0
            // is the oldest cached message and the tail is the newest.
            int index = mc.indexOf(anchor);
            int cachesize = mc.size();

            // newer messages are always read from db
            if (newer) {
                // Newer pages are not added to the list, which only grows at its older end.
                ret = mMessageDB.listMessages(conversation, anchor, count, true, -1, false, 0);
                trace.info("[CACHE] get msgs from db sz=" + (ret == null ? 0 : ret.size()));
                return ret;
            }

            // step 2, use anchor msg get mmp
            if (anchor != null && index == -1) {
                // anchor not in cache, load from db
                ret = mMessageDB.listMessages(conversation, anchor, count, newer, -1, false, 0);
                trace.info("[CACHE] get msgs from db sz=" + (ret == null ? 0 : ret.size()));
                return ret;
            }
            // With an anchor, only the entries before it, the older ones, count. Example: 30
            // cached with the anchor at index 12 gives cachesize 12.
            if (anchor != null) {
                cachesize = index;
            }

            // step 3, get first page
            if (cachesize == 0) {
                // Reached with an empty list and no anchor, giving the first page, or with the
                // anchor at index 0. Both cases load count older messages from the database and
                // put them at the front of the list, so the list stays one unbroken run.
                ret = mMessageDB.listMessages(conversation, anchor, count, newer, -1, false, 0);
                addIntoCache(mc, ret, true, false);
                trace.info("[CACHE] get msgs from db sz=" + (ret == null ? 0 : ret.size()));
                return ret;
            }

            // step 4, only get from mmp cache
            if (cachesize >= count) {
                // There are enough cached entries before the anchor, so the page is the count
                // entries just before it. Example: cachesize 12 and count 10 give indices 2 to 11.
                trace.info("[CACHE] get msgs from cache sz=" + count);
                return checkRefAndGet(conversation, mc, cachesize - count, cachesize);
            }

            // Otherwise the whole cached part is used and the rest is read from the database.
            // Example: cachesize 12 and count 20 take 12 from the list and 8 older ones from the
            // database, with the oldest cached message as the anchor.
            ret = new ArrayList<>(count);
            List<MessageImpl> cacheList = checkRefAndGet(conversation, mc, 0, cachesize);
            ret.addAll(cacheList);

            int dbcount = count - cachesize;
            // checkRefAndGet has already run over this range and set reloaded entries back into
            // it, so index 0 normally holds a live message to anchor the query.
            MessageImpl anchor1 = mc.get(0);
            List<MessageImpl> dbList = mMessageDB.listMessages(conversation, anchor1, dbcount, false,
                    -1, false, 0);
            addIntoCache(mc, dbList, true, false);
            if (dbList != null) {
                // The older database rows go in front, so the result stays oldest first;
                // addIntoCache has already put them at the front of the list too.
                ret.addAll(0, dbList);
            }
            trace.info("[CACHE] get msgs from cache " + cachesize + " & db " + dbcount);
            return ret;
        } finally {
            mc.mLock.writeLock().unlock();
            TraceUtils.endTrace(trace);
        }
    }

    /**
     * Returns the messages at list indices start to end - 1, reloading any whose soft reference
     * was cleared. Live entries are collected in index order. The mids of cleared ones are fetched
     * in one database query; each reloaded message is placed among the others by Utils.sortAdd and
     * set back at its old index through needToLoadMap. A mid the database no longer has is just
     * missing, so the result can hold fewer than end - start messages.
     */
    private List<MessageImpl> checkRefAndGet(ConversationImpl conversation, MessageListCache mc,
            int start, int end) {
        int len = end - start;
        List<MessageImpl> refResult = new ArrayList<>(len);
        List<Long> needToLoad = new ArrayList<>(len);
        Map<Long, Integer> needToLoadMap = new HashMap<>(len);
        for (int i = start; i < end; i++) {
            MessageReference ref = mc.getReference(i);
            // ref.get() gives null once the garbage collector has cleared the soft reference; the
            // mid kept on the reference makes the reload possible.
            MessageImpl msg = ref.get();
            if (msg == null) {
                needToLoadMap.put(ref.mMid, i);
                needToLoad.add(ref.mMid);
            } else {
                refResult.add(msg);
            }
        }
        if (refResult.size() != len) {
            List<MessageImpl> messageList = mMessageDB.queryByMids(conversation, needToLoad);
            if (messageList != null) {
                for (MessageImpl msg : messageList) {
                    Utils.sortAdd(refResult, msg);
                    Integer index = needToLoadMap.get(msg.mMid);
                    if (index != null) {
                        mc.set(index, msg);
                    }
                }
            }
        }
        return refResult;
    }

    /**
     * With append true the messages go in at index 0, the older end, and with false at the tail;
     * clear empties the list first. A null cache or list is ignored. getMessages calls it with
     * append true and clear false.
     */
    private void addIntoCache(MessageListCache mc, List<MessageImpl> messageList, boolean append,
            boolean clear) {
        if (mc == null || messageList == null) {
            return;
        }
        if (clear) {
            mc.clear();
        }
        if (append) {
            mc.addAll(0, messageList);
        } else {
            mc.addAll(messageList);
        }
    }

    /**
     * Get message by mid
     *
     * @param cid cid
     * @param mid mid
     * @return Returns null if not available
     */
    public MessageImpl getMessage(String cid, long mid) {
        // A mid of 0 is rejected and returns null.
        if (TextUtils.isEmpty(cid) || mid == 0) {
            return null;
        }

        MessageListCache mc = getMessageListCache(cid);
        try {
            mc.mLock.readLock().lock();

            // Served from memory when getByMid finds it; otherwise the database row is returned
            // without being added to the list.
            MessageImpl ret = mc.getByMid(mid);
            if (ret == null) {
                ConversationImpl conversation = IMModule.getInstance().getConversationCache()
                        .queryByCid(cid);
                return mMessageDB.query(cid, mid, conversation);
            }
            return ret;
        } finally {
            mc.mLock.readLock().unlock();
        }
    }

    /**
     * Get message by local id
     *
     * @param cid cid
     * @param mid mid
     * @return Returns null if not available
     */
    public MessageImpl getByLocalId(String cid, long mid, String extraTplId) {
        // Unlike getMessage, mid is not checked here; this lookup needs a non-empty template id
        // and reads only the database.
        if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(extraTplId)) {
            return null;
        }
        MessageListCache mc = getMessageListCache(cid);
        ConversationImpl conversation = IMModule.getInstance().getConversationCache()
                .queryByCid(cid);
        try {
            mc.mLock.readLock().lock();
            return mMessageDB.queryByLocalId(cid, mid, extraTplId, conversation);
        } finally {
            mc.mLock.readLock().unlock();
        }
    }

    /**
     * Get message count in persistence storage
     *
     * @param cid cid
     */
    public int getMessageCount(String cid) {
        if (TextUtils.isEmpty(cid)) {
            return 0;
        }

        // Counts rows in the database without taking the list's lock.
        return mMessageDB.queryCountByCid(cid);
    }

    /**
     * a-b offset,return value
     *
     * @param cid     cid
     * @param a       Message
     * @param b       dst msg
     * @param fromBox which box,when incoming and outgoing
     * @return a-b offset
     */
    public int compareOffset(String cid, Message a, Message b, CreatorType fromBox) {
        if (TextUtils.isEmpty(cid) || a == null || b == null) {
            return 0;
        }
        // Bad input returns 0; otherwise the offset is computed in the database, with no lock
        // held.
        return mMessageDB.getCompareOffset(cid, a, b, fromBox);
    }

    /**
     * offset and return after original
     *
     * @param cid           cid
     * @param reference     offset anchor
     * @param offset        offset int the front and negative in the back
     * @param fromBox       server or local
     * @param ignoreDeleted ignoreDeleted?
     * @return offset message
     */
    public Message getOffsetMessage(String cid, Message reference, int offset,
            CreatorType fromBox, boolean ignoreDeleted) {
        if (TextUtils.isEmpty(cid) || reference == null) {
            return null;
        }
        ConversationImpl conversation = IMModule.getInstance().getConversationCache()
                .queryByCid(cid);

        // Reads only the database, with no lock; conversation is passed as returned, even if the
        // conversation is not cached.
        return mMessageDB.getOffsetMessage(cid, reference, offset, fromBox, ignoreDeleted,
                conversation);
    }

    /**
     * Get messages by mid
     *
     * @param cid  cid
     * @param mids mid list
     * @return Returns null if not available
     */
    public List<MessageImpl> getMessages(String cid, List<Long> mids) {
        if (TextUtils.isEmpty(cid) || mids == null || mids.isEmpty()) {
            return null;
        }

        ConversationImpl conversation = IMModule.getInstance().getConversationCache()
                .queryByCid(cid);
        // Reads only the database and takes no lock, so updateReadStatus can call it while holding
        // the write lock.
        return mMessageDB.queryByMids(conversation, mids);
    }

    /**
     * get then putIfAbsent: when two threads create an entry for the same cid at once, both end up
     * with the entry that was stored first and so share one lock, and the other new instance is
     * dropped unused.
     */
    private MessageListCache getMessageListCache(String cid) {
        MessageListCache ret = mCacheMap.get(cid);
        if (ret == null) {
            ret = new MessageListCache();
            MessageListCache tmp = mCacheMap.putIfAbsent(cid, ret);
            if (tmp != null) {
                ret = tmp;
            }
        }
        return ret;
    }

    /**
     * clear mem cache
     */
    public void clear() {
        // Drops every entry without taking its lock. A thread already holding an entry keeps
        // working on it, while later calls for that cid create a new, empty entry with a new lock.
        mCacheMap.clear();
    }

    /**
     * clear message
     *
     * @param cid cid
     */
    public void clearMessage(String cid) {
        if (TextUtils.isEmpty(cid)) {
            return;
        }
        MessageListCache mc = getMessageListCache(cid);
        try {
            mc.mLock.writeLock().lock();

            // The entry is emptied while its lock is held. It stays in the map, so later calls
            // share this lock and wait for the clear to finish.
            mc.clear();

            // A result of 0 rows still counts as success, so the clear event and resetting the
            // last message to null also happen for a conversation with no stored messages.
            int ret = mMessageDB.deleteByCid(cid);
            if (ret >= 0) {
                ConversationImpl conversation = IMModule.getInstance().getConversationCache()
                        .queryByCid(cid);
                if (ConversationImpl.isVisible(conversation)) {
                    ConversationEventPoster.onClearMessage(conversation);
                }
                IMModule.getInstance().getConversationCache().forceUpdateLastMessage(cid, null);
            }
        } finally {
            mc.mLock.writeLock().unlock();
        }
    }
}
