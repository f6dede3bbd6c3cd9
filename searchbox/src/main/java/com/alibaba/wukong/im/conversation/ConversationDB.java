/*
 * Stores conversations in the "tbconversation" table and each conversation's latest message in
 * "tblastmsg", both keyed by the cid column. Writes turn a ConversationImpl into column values,
 * either through buildContentValues for single-row statements or through fillDBEntry for the
 * compiled REPLACE in bulkMerge, and the two mappings must stay in step. Reads rebuild a
 * conversation with fromCursor by fixed column index and then attach its last message from the
 * second table. Loading every conversation joins the two tables in memory by cid, and the first
 * load for each user also backfills missing last messages through MessageDs. Most methods first
 * resolve a database name and return 0 or null when it is null or the input is empty.
 */
package com.alibaba.wukong.im.conversation;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.bee.DBManager;
import com.alibaba.bee.DatabaseUtils;
import com.alibaba.bee.SQLiteStatement;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Conversation.ConversationStatus;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.base.IMDatabase;
import com.alibaba.wukong.im.base.WKException;
import com.alibaba.wukong.im.context.IMContext;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.im.message.MessageDs;
import com.alibaba.wukong.im.message.MessageImpl;
import com.alibaba.wukong.im.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConversationDB extends IMDatabase {

    private static final String TAG = "ConversationDB";

    /**
     * Prefix of a preference key; the current uid is appended, so the last-message backfill flag
     * is kept separately for each user.
     */
    private static final String FILL_LAST_MESSAGE = "FILL_LAST_MESSAGE";

    /**
     * Package-private, so only code in this package can create the store.
     */
    ConversationDB() {
    }

    /**
     * Writes every mapped column of a new row; with CONFLICT_IGNORE a row that would break a table
     * constraint is skipped and the stored row is left unchanged. Returns 0 without touching
     * storage when the database name or the conversation is null.
     */
    protected long insert(ConversationImpl conversation) {
        long ret = 0;
        String dbName = getWritableDatabase();
        if (dbName != null && conversation != null) {
            ContentValues values = buildContentValues(conversation);
            if (values != null) {
                ret = DBManager.getInstance().insertWithOnConflict(dbName, ConversationDBEntry.class, "tbconversation", values,
                        SQLiteDatabase.CONFLICT_IGNORE);
            }
        }
        return ret;
    }

    /**
     * Overwrites all mapped columns of the row whose cid equals mCid, including lastMid (0 when
     * there is no last message). The members column is not part of buildContentValues, so a full
     * update leaves stored members as they were.
     */
    protected int update(ConversationImpl conversation) {
        int ret = 0;
        String dbName = getWritableDatabase();
        if (dbName != null && conversation != null) {
            ContentValues values = buildContentValues(conversation);
            if (values != null) {
                ret = DBManager.getInstance().updateWithOnConflict(dbName, ConversationDBEntry.class, "tbconversation", values, "cid=?",
                        new String[]{conversation.mCid},
                        SQLiteDatabase.CONFLICT_IGNORE);
            }
        }
        return ret;
    }

    /**
     * Partial update that writes only the columns present in values; a null or empty values set,
     * or an empty cid, returns 0 with no query.
     */
    protected int update(String cid, ContentValues values) {
        int ret = 0;
        String dbName = getWritableDatabase();
        if (dbName != null && !TextUtils.isEmpty(cid) && values != null && values.size() != 0) {
            ret = DBManager.getInstance().update(dbName, ConversationDBEntry.class, "tbconversation", values, "cid=?",
                    new String[]{cid});
        }
        return ret;
    }

    /**
     * An IN list longer than 990 placeholders could pass SQLite's default cap of 999 bound
     * parameters, so large batches run one single-row UPDATE per cid inside one transaction
     * instead. On that path ret counts the cids whose update touched at least one row, so 1000
     * cids with 3 absent rows gives 997. On the short path ret is the row count of the one UPDATE.
     */
    protected int update(String[] cids, ContentValues values) {
        int ret = 0;
        String dbName = getWritableDatabase();
        if (dbName != null && cids != null && cids.length != 0 && values != null && values.size() != 0) {
            if (cids.length > 990) {
                DBManager.getInstance().beginTransaction(dbName);
                try {
                    for (String cid : cids) {
                        ret = DBManager.getInstance().update(dbName, ConversationDBEntry.class, "tbconversation", values, "cid=?",
                                new String[]{cid}) > 0 ? (ret + 1) : ret;
                    }
                    DBManager.getInstance().setTransactionSuccessful(dbName);
                } finally {
                    DBManager.getInstance().endTransaction(dbName);
                }
            } else {
                // buildWhereClause appends "cid IN (?,...)" to sb and returns the matching bound
                // arguments; cids is known to be non-empty here because of the length check above.
                StringBuilder sb = new StringBuilder();
                String[] whereArgs = buildWhereClause(cids, sb);
                ret = DBManager.getInstance().update(dbName, ConversationDBEntry.class, "tbconversation", values, sb.toString(), whereArgs);
            }
        }
        return ret;
    }

    protected int updateAll(ContentValues values) {
        int ret = 0;
        String dbName = getWritableDatabase();
        if (dbName != null && values != null && values.size() != 0) {
            ret = DBManager.getInstance().update(dbName, ConversationDBEntry.class, "tbconversation", values, null, null);
        }
        return ret;
    }

    /**
     * The first cid is always bound, and later cids are bound only when non-empty. count tracks
     * how many slots are filled, and copyOf trims the array to it. For example, {"a","","b"} gives
     * "cid IN (?,?)" with arguments {"a","b"}.
     */
    private String[] buildWhereClause(String[] cids, StringBuilder whereClause) {
        int initialCapacity = cids.length;
        String[] whereArgs = new String[initialCapacity];
        whereClause.append("cid").append(" IN (");
        whereClause.append("?");
        whereArgs[0] = cids[0];
        int count = 1;
        for (int i = 1; i < initialCapacity; i++) {
            String cid = cids[i];
            if (!TextUtils.isEmpty(cid)) {
                whereArgs[count++] = cid;
                whereClause.append(",");
                whereClause.append("?");
            }
        }
        whereClause.append(")");
        return Arrays.copyOf(whereArgs, count);
    }

    /**
     * Writes all conversations as REPLACE statements in one transaction. On any exception the
     * transaction is not marked successful, so nothing is committed, the error is logged and 0 is
     * returned.
     */
    protected int bulkMerge(List<ConversationImpl> conversations) {
        int ret = 0;
        String dbName = getWritableDatabase();
        if (dbName != null && conversations != null && !conversations.isEmpty()) {
            DBManager.getInstance().beginTransaction(dbName);
            SQLiteStatement statement = null;
            try {
                statement = DBManager.getInstance().compileStatement(dbName, ConversationDBEntry.class, DatabaseUtils.getReplaceStatement(ConversationDBEntry.class, "tbconversation"));
                // One entry object is reused for every row; clearBindings and clear after each
                // execute make sure no value from one conversation carries into the next.
                ConversationDBEntry entry = new ConversationDBEntry();
                for (ConversationImpl conversation : conversations) {
                    if (conversation != null) {
                        fillDBEntry(conversation, entry);
                        entry.bindArgs(statement);
                        statement.execute();
                        statement.clearBindings();
                        entry.clear();
                        // Counts only non-null conversations that were executed; null list
                        // elements are skipped and not counted.
                        ret++;
                    }
                }
                DBManager.getInstance().setTransactionSuccessful(dbName);
            } catch (Exception e) {
                Log.e(TAG, "bulkMerge error " + e.getMessage());
                ret = 0;
            } finally {
                if (statement != null) {
                    statement.close();
                }
                DBManager.getInstance().endTransaction(dbName);
            }
        }
        return ret;
    }

    /**
     * A linked last-message row is deleted only when a conversation row was actually removed. If
     * no row matched the cid, any tblastmsg row for it stays.
     */
    protected int delete(String cid) {
        int ret = 0;
        if (!TextUtils.isEmpty(cid)) {
            String dbName = getReadableDatabase();
            if (dbName != null) {
                ret = DBManager.getInstance().delete(dbName, ConversationDBEntry.class, "tbconversation", "cid=?",
                        new String[]{cid});
                if (ret > 0) {
                    deleteLastMessage(cid);
                }
            }
        }
        return ret;
    }

    /**
     * Copies each conversation's latestMessage into tblastmsg with REPLACE, all in one
     * transaction. Conversations with an empty id or no latest message are skipped. The cast to
     * MessageImpl throws ClassCastException for any other Message type; an exception leaves the
     * transaction unmarked and propagates to the caller.
     */
    protected int bulkMergeLastMessage(List<ConversationImpl> conversations) {
        int ret = 0;
        String dbName = getWritableDatabase();
        if (dbName != null && conversations != null && !conversations.isEmpty()) {
            DBManager.getInstance().beginTransaction(dbName);
            try {
                String cid;
                Message msg;
                ContentValues values = new ContentValues();
                for (Conversation conversation : conversations) {
                    if (conversation != null) {
                        cid = conversation.conversationId();
                        msg = conversation.latestMessage();
                        if (TextUtils.isEmpty(cid) || msg == null) {
                            continue;
                        }
                        // values is reused across iterations, so it is cleared before each fill to
                        // keep columns of the previous message out of this row.
                        values.clear();
                        MessageDs.fillContentValues(cid, (MessageImpl) msg, values);
                        if (DBManager.getInstance().replace(dbName, LastMessageEntry.class, "tblastmsg", values) > 0) {
                            ret++;
                        }
                    }
                }
                DBManager.getInstance().setTransactionSuccessful(dbName);
            } finally {
                DBManager.getInstance().endTransaction(dbName);
            }
        }
        return ret;
    }

    /**
     * Plain insert into tblastmsg, used by the one-time backfill in fillLastMessages;
     * mergeLastMessage is the variant that replaces a conflicting row.
     */
    public long insertLastMessage(String cid, Message message) {
        long ret = 0;
        String dbName = getWritableDatabase();
        if (dbName != null && !TextUtils.isEmpty(cid) && message != null) {
            ContentValues values = MessageDs.buildContentValues(cid, (MessageImpl) message);
            if (values != null) {
                ret = DBManager.getInstance().insert(dbName, LastMessageEntry.class, "tblastmsg", values);
            }
        }
        return ret;
    }

    /**
     * REPLACE removes any row that conflicts on a table constraint and inserts the new one, so
     * repeated calls for the same conversation keep a single current last message.
     */
    public long mergeLastMessage(String cid, Message message) {
        long ret = 0;
        String dbName = getWritableDatabase();
        if (dbName != null && !TextUtils.isEmpty(cid) && message != null) {
            ContentValues values = MessageDs.buildContentValues(cid, (MessageImpl) message);
            if (values != null) {
                ret = DBManager.getInstance().replace(dbName, LastMessageEntry.class, "tblastmsg", values);
            }
        }

        return ret;
    }

    public long deleteLastMessage(String cid) {
        long ret = 0;
        if (!TextUtils.isEmpty(cid)) {
            String dbName = getReadableDatabase();
            if (dbName != null) {
                ret = DBManager.getInstance().delete(dbName, LastMessageEntry.class, "tblastmsg", "cid=?",
                        new String[]{cid});
            }
        }
        return ret;
    }

    /**
     * Loads every conversation row, in the order SQLite returns them, and then attaches last
     * messages through fillLastMessages while the cursor is still open. Unlike the other readers,
     * it throws WKException instead of returning empty when no database name is available.
     */
    protected List<ConversationImpl> queryConversationsFaster() throws WKException {
        String dbName = getReadableDatabase();
        if (dbName == null) {
            throw new WKException("database not readable");
        }
        Cursor cursor = DBManager.getInstance().query(dbName, ConversationDBEntry.class, "tbconversation", DatabaseUtils.getColumnNames(ConversationDBEntry.class), null, null, null, null);
        List<ConversationImpl> conversationList = new ArrayList<ConversationImpl>();
        if (cursor != null) {
            int count = cursor.getCount();
            Log.v(TAG, "conv count " + count);
            try {
                // The map is presized to the row count and indexes the same objects held in the
                // list, so filling messages through the map updates the returned list.
                Map<String, ConversationImpl> map = new HashMap<String, ConversationImpl>(count);
                ConversationImpl conversation;
                while (cursor.moveToNext()) {
                    conversation = ConversationDB.fromCursor(cursor);
                    if (conversation != null) {
                        conversationList.add(conversation);
                        map.put(conversation.conversationId(), conversation);
                    }
                }
                fillLastMessages(dbName, map);
            } finally {
                cursor.close();
            }
        }
        return conversationList;
    }

    /**
     * Reads the whole of tblastmsg once, and column 1 gives the cid. Each match is removed from
     * the map, so once the loop ends the map holds only conversations with no stored last message.
     * Rows whose cid is not in the map are ignored.
     */
    private void fillLastMessages(String dbName, Map<String, ConversationImpl> map) {
        if (map != null && !map.isEmpty()) {
            Cursor cursor = DBManager.getInstance().query(dbName, LastMessageEntry.class, "tblastmsg",
                    DatabaseUtils.getColumnNames(LastMessageEntry.class),
                    null, null, null, null);
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        ConversationImpl conversation = map.remove(cursor.getString(1));
                        if (conversation != null) {
                            conversation.mLastMessage = MessageDs.fromCursor(cursor, conversation);
                        }
                    }
                    // one-time backfill per user for conversations without a stored last message
                    String key = FILL_LAST_MESSAGE + IMContext.getInstance().getUid();
                    if (!IMModule.getInstance().getPrefsTools().getBoolean(key, false)) {
                        try {
                            for (Map.Entry<String, ConversationImpl> item : map.entrySet()) {
                                ConversationImpl conversation = item.getValue();
                                if (conversation != null) {
                                    MessageImpl msg = MessageDs.queryLastMessage(conversation.mCid, conversation);
                                    if (msg != null) {
                                        conversation.mLastMessage = msg;
                                        insertLastMessage(conversation.mCid, msg);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "insert last message error " + e.getMessage());
                        }
                        IMModule.getInstance().getPrefsTools().setBoolean(key, true);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
    }

    /**
     * The limit "0, 1" means offset 0 and count 1, so at most one row is read. The last message is
     * loaded by a second query on tblastmsg. Returns null for an empty cid, a missing database
     * name or no matching row.
     */
    protected ConversationImpl queryByCid(String cid) {
        ConversationImpl conversation = null;
        if (!TextUtils.isEmpty(cid)) {
            String dbName = getReadableDatabase();
            if (dbName != null) {
                Cursor cursor = DBManager.getInstance().query(dbName, ConversationDBEntry.class, "tbconversation", DatabaseUtils.getColumnNames(ConversationDBEntry.class),
                        "cid=?",
                        new String[]{cid},
                        null,
                        "0, 1");
                if (cursor != null) {
                    try {
                        if (cursor.moveToNext()) {
                            conversation = ConversationDB.fromCursor(cursor);
                            conversation.mLastMessage = queryLastMessage(conversation.mCid, conversation);
                        }
                    } finally {
                        cursor.close();
                    }
                }
            }
        }
        return conversation;
    }

    /**
     * Same single-row lookup on tblastmsg; conv is passed to MessageDs.fromCursor so the rebuilt
     * message is tied to that conversation.
     */
    protected MessageImpl queryLastMessage(String cid, ConversationImpl conv) {
        MessageImpl msg = null;
        if (!TextUtils.isEmpty(cid)) {
            String dbName = getReadableDatabase();
            if (dbName != null) {
                Cursor cursor = DBManager.getInstance().query(dbName, LastMessageEntry.class, "tblastmsg", DatabaseUtils.getColumnNames(LastMessageEntry.class),
                        "cid=?", new String[]{cid},
                        null, "0, 1");
                if (cursor != null) {
                    try {
                        if (cursor.moveToNext()) {
                            msg = MessageDs.fromCursor(cursor, conv);
                        }
                    } finally {
                        cursor.close();
                    }
                }
            }
        }
        return msg;
    }

    /**
     * Stores members as a JSON array string in the members column. An empty or null list returns 0
     * without changing the stored value; clearing is done through deleteMembers.
     */
    protected int updateMembers(String cid, List<MemberRole> members) {
        int ret = 0;
        String dbName = getWritableDatabase();
        if (dbName != null && !TextUtils.isEmpty(cid) && members != null && !members.isEmpty()) {
            ContentValues values = new ContentValues();
            values.put("members", membersToString(members));
            ret = DBManager.getInstance().updateWithOnConflict(dbName, ConversationDBEntry.class, "tbconversation", values, "cid=?",
                    new String[]{cid},
                    SQLiteDatabase.CONFLICT_IGNORE);
        }
        return ret;
    }

    /**
     * Sets members to an empty string; stringToMembers treats that as empty and returns null, so a
     * conversation read afterwards has mMembers null.
     */
    protected int deleteMembers(String cid) {
        int ret = 0;
        if (!TextUtils.isEmpty(cid)) {
            String dbName = getReadableDatabase();
            if (dbName != null) {
                ContentValues values = new ContentValues();
                values.put("members", "");
                ret = DBManager.getInstance().update(dbName, ConversationDBEntry.class, "tbconversation", values, "cid=?", new String[]{cid});
            }
        }
        return ret;
    }

    /**
     * Returns null for a null list and skips null entries. For example, one role with openId 7 and
     * role 2 becomes [{"openId":7,"role":2}].
     */
    private static String membersToString(List<MemberRole> roles) {
        String members = null;
        if (roles != null) {
            JSONArray ja = new JSONArray();
            for (MemberRole role : roles) {
                if (role != null) {
                    try {
                        JSONObject jo = new JSONObject();
                        jo.put("openId", role.mOpenId);
                        jo.put("role", role.mRole);
                        ja.put(jo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            members = ja.toString();
        }
        return members;
    }

    /**
     * Returns null for a null or empty string. For text that is not a JSON array, the exception is
     * caught and an empty list is returned. A missing openId or role reads as 0 because of optLong
     * and optInt.
     */
    private static List<MemberRole> stringToMembers(String members) {
        List<MemberRole> roles = null;
        if (!TextUtils.isEmpty(members)) {
            roles = new ArrayList<MemberRole>();
            try {
                JSONArray ja = new JSONArray(members);
                int length = ja.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jo = ja.optJSONObject(i);
                    MemberRole role = new MemberRole();
                    role.mOpenId = jo.optLong("openId");
                    role.mRole = jo.optInt("role");
                    roles.add(role);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return roles;
    }

    /**
     * Key names inside the JSON object stored in the extInfo column, which packs parentId,
     * isParent and flag into a single column; fromCursor reads it back with the same keys.
     */
    static final String ISPARENT = "isParent";
    static final String PARENTID = "parentId";
    static final String FLAG = "flag";

    /**
     * Booleans are stored as 1 or 0, and the extension maps go through Utils.toJson. If building
     * the extInfo JSON fails, that column is left out of values, so an update keeps its previous
     * extInfo. For example, parentId "p", isParent true and flag 3 store an object holding
     * parentId "p", isParent 1 and flag 3.
     */
    private static ContentValues buildContentValues(ConversationImpl conv) {
        ContentValues values = null;
        if (conv != null) {
            values = new ContentValues();
            values.put("cid", conv.mCid);
            values.put("tag", conv.mTag);
            values.put("type", conv.mConversationType);
            values.put("title", conv.mTitle);
            values.put("lastMid", conv.mLastMessage == null ? 0 : conv.mLastMessage.messageId());
            values.put("icon", conv.mIcon);
            values.put("unreadCount", conv.mUnreadCount);
            values.put("draftContent", conv.mDraftText);
            values.put("status", conv.mStatus.value);
            values.put("memberCount", conv.mTotalMemberCount);
            values.put("ext", Utils.toJson(conv.mExtension));
            values.put("memberExt", Utils.toJson(conv.mPrivateExtension));
            values.put("createAt", conv.mCreateAt);
            values.put("isNotification", conv.mIsNotification ? 1 : 0);
            values.put("atStatus", conv.mAtStatus ? 1 : 0);
            values.put("desc", Utils.toJson(conv.mLocalExtras));
            values.put("top", conv.mTop);
            values.put("lastModify", conv.mLastModify);
            values.put("notificationSound", conv.mNotificationSound);
            values.put("authority", conv.mAuthority);
            values.put("memberLimit", conv.mMemberLimit);
            values.put("category", conv.mGroupLevel);
            try {
                JSONObject jo = new JSONObject();
                jo.put(PARENTID, conv.mParentId);
                jo.put(ISPARENT, conv.mIsParent ? 1 : 0);
                jo.put(FLAG, conv.mFlag);
                values.put("extInfo", jo.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            values.put("ownerId", conv.mOwnerId);
        }
        return values;
    }


    /**
     * Mirrors buildContentValues field for field for the compiled REPLACE used by bulkMerge; a
     * column added to one mapping must be added to the other. A null conversation leaves the entry
     * unchanged.
     */
    private static void fillDBEntry(ConversationImpl conv, ConversationDBEntry entry) {
        if (conv != null) {
            entry.cid = conv.mCid;
            entry.tag = conv.mTag;
            entry.type = conv.mConversationType;
            entry.title = conv.mTitle;
            entry.lastMid = conv.mLastMessage == null ? 0 : conv.mLastMessage.messageId();
            entry.icon = conv.mIcon;
            entry.unreadCount = conv.mUnreadCount;
            entry.draftContent = conv.mDraftText;
            entry.status = conv.mStatus.value;
            entry.memberCount = conv.mTotalMemberCount;
            entry.ext = Utils.toJson(conv.mExtension);
            entry.memberExt = Utils.toJson(conv.mPrivateExtension);
            entry.createAt = conv.mCreateAt;
            entry.isNotification = conv.mIsNotification ? 1 : 0;
            entry.atStatus = conv.mAtStatus ? 1 : 0;
            entry.desc = Utils.toJson(conv.mLocalExtras);
            entry.top = conv.mTop;
            entry.lastModify = conv.mLastModify;
            entry.notificationSound = conv.mNotificationSound;
            entry.authority = conv.mAuthority;
            entry.memberLimit = conv.mMemberLimit;
            entry.category = conv.mGroupLevel;
            try {
                JSONObject jo = new JSONObject();
                jo.put(PARENTID, conv.mParentId);
                jo.put(ISPARENT, conv.mIsParent ? 1 : 0);
                jo.put(FLAG, conv.mFlag);
                entry.extInfo = jo.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            entry.ownerId = conv.mOwnerId;
        }
    }

    /**
     * Reads by fixed position, so the indexes must match the column order returned by
     * DatabaseUtils.getColumnNames for ConversationDBEntry. Indexes 0 and 5 are not read, and the
     * last message is attached afterwards from tblastmsg.
     */
    private static ConversationImpl fromCursor(Cursor cursor) {
        ConversationImpl conversation = null;
        if (cursor != null) {
            conversation = new ConversationImpl();
            conversation.mCid = cursor.getString(1);
            conversation.mTag = cursor.getLong(2);
            conversation.mConversationType = cursor.getInt(3);
            conversation.mTitle = cursor.getString(4);
            conversation.mIcon = cursor.getString(6);
            conversation.mUnreadCount = cursor.getInt(7);
            conversation.mDraftText = cursor.getString(8);
            // The stored int is turned back into a status with fromValue, which reverses the
            // status.value written by buildContentValues.
            conversation.mStatus = Conversation.ConversationStatus.fromValue(cursor.getInt(9));
            conversation.mTotalMemberCount = cursor.getInt(10);
            conversation.mExtension = Utils.fromJson(cursor.getString(11));
            conversation.mPrivateExtension = Utils.fromJson(cursor.getString(12));
            conversation.mCreateAt = cursor.getLong(13);
            conversation.mIsNotification = cursor.getInt(14) == 1;
            conversation.mAtStatus = cursor.getInt(15) == 1;
            conversation.mLocalExtras = Utils.fromJson(cursor.getString(16));
            conversation.mTop = cursor.getLong(17);
            conversation.mLastModify = cursor.getLong(18);
            conversation.mNotificationSound = cursor.getString(19);
            conversation.mAuthority = cursor.getInt(20);
            conversation.mMembers = stringToMembers(cursor.getString(21));
            conversation.mMemberLimit = cursor.getInt(22);
            conversation.mGroupLevel = cursor.getInt(23);
            try {
                String extInfo = cursor.getString(24);
                // A null extInfo leaves parentId, isParent and flag at their defaults. isParent is
                // true only when the stored value is exactly 1, and missing keys read as "" or 0.
                if (extInfo != null) {
                    JSONObject jo = new JSONObject(extInfo);
                    conversation.mParentId = jo.optString(PARENTID);
                    conversation.mIsParent = jo.optInt(ISPARENT) == 1 ? true : false;
                    conversation.mFlag = jo.optInt(FLAG);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            conversation.mOwnerId = cursor.getInt(25);
        }
        return conversation;
    }

    /**
     * Holds the cid equality clause shared by the single-row queries above, which use the same
     * literal directly.
     */
    public static final class SQL {
        public static final String WHERE_BY_CID = "cid=?";

        protected SQL() {
        }
    }
}
