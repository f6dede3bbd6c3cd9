/*
 * Stores and reads chat messages in SQLite, with one table per conversation whose name
 * getTableName derives from the cid. Writes turn a MessageImpl into a MessageEntry bound to a
 * compiled insert, or into ContentValues for updates; both pack at-ids, template id, flag and
 * local extras into one JSON "ext" column. Reads go through queryObject or queryList, and
 * fromCursor rebuilds each MessageImpl by fixed column index. Lists of more than 990 mids are
 * split, either into one statement per mid inside a transaction or into chunks of 990, so no IN
 * clause gets more placeholders than that. Most methods return 0, -1, null or an empty list when
 * the cid is empty or no database is available, while insert and bulkInsert throw WKException when
 * no writable database is available.
 */
package com.alibaba.wukong.im.message;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.bee.DBManager;
import com.alibaba.bee.DatabaseUtils;
import com.alibaba.bee.SQLiteStatement;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.TraceUtils;
import com.alibaba.wukong.im.base.IMDatabase;
import com.alibaba.wukong.im.base.WKException;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.im.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDs extends IMDatabase {

    /**
     * Keys inside the JSON object stored in the "ext" column. fillContentValues and fillDBEntry
     * write the same four keys and fromCursor reads them back, so renaming one stops older rows
     * from being read correctly.
     */
    static final String FLAG = "flag";

    static final String TEMPLATEID = "tplId";

    static final String LOCAL_EXTRAS = "local_extras";

    static final String ATIDS = "atIds";

    MessageDs() {

    }

    /**
     * Returns the value of executeInsert for a single message. The writable check comes first, so
     * a missing database throws even when the message is null or the cid is empty; past that check
     * those inputs just return 0.
     */
    protected long insert(String cid, MessageImpl message) throws WKException {
        String db = getWritableDatabase();
        if (db == null) {
            throw new WKException("database not writable");
        }
        long result = 0;
        if (message == null || TextUtils.isEmpty(cid)) {
            return result;
        }

        SQLiteStatement statement = null;
        try {
            // conflict algorithm 4: ignore
            statement = DBManager.getInstance().compileStatement(db, MessageEntry.class,
                    DatabaseUtils.getInsertWithOnConflict(MessageEntry.class,
                            SQL.getTableName(cid), 4));
            MessageEntry entry = new MessageEntry();
            fillDBEntry(cid, message, entry);
            entry.bindArgs(statement);
            result = statement.executeInsert();
            statement.clearBindings();
        } finally {
            // Closing in finally releases the compiled statement even when binding or the insert
            // throws.
            if (statement != null) {
                statement.close();
            }
        }
        return result;
    }

    /**
     * Deletes all messages of the conversation.
     */
    protected int deleteByCid(String cid) {
        // Returns -1 rather than 0 when nothing was attempted, so callers can tell a skipped
        // delete from one that matched no rows.
        if (TextUtils.isEmpty(cid)) {
            return -1;
        }
        String db = getReadableDatabase();
        if (db == null) {
            return -1;
        }
        // The where clause "1" is true for every row, so the whole conversation table is emptied,
        // though the table itself stays.
        return DBManager.getInstance().delete(db, MessageEntry.class,
                SQL.getTableName(cid), "1", null);
    }

    /**
     * Deletes the single row with this mid and returns the affected count, which is 0 also for an
     * empty cid or no database.
     */
    protected int delete(String cid, long mid) {
        if (TextUtils.isEmpty(cid)) {
            return 0;
        }
        String db = getReadableDatabase();
        if (db == null) {
            return 0;
        }
        String where = SQL.WHERE_BY_MID;
        String[] whereArgs = {
                Long.toString(mid)
        };
        return DBManager.getInstance().delete(db, MessageEntry.class,
                SQL.getTableName(cid), where, whereArgs);
    }

    /**
     * Deletes messages by mid; long lists are deleted one by one in a transaction.
     * 
     * @return number of deleted records
     */
    protected int deleteByMids(String cid, List<Long> mids) {
        // What count means depends on the branch: in the long-list branch it counts mids that
        // removed at least one row, and in the IN branch it is the row count that delete reports.
        int count = 0;
        String db = getReadableDatabase();
        if (db != null && !TextUtils.isEmpty(cid) && mids != null && !mids.isEmpty()) {
            // too many mids for a single IN clause
            if (mids.size() > 990) {
                DBManager.getInstance().beginTransaction(db);
                try {
                    String where = SQL.WHERE_BY_MID;
                    for (Long mid : mids) {
                        String[] whereArgs = {
                                Long.toString(mid)
                        };
                        int current = DBManager.getInstance().delete(db, MessageEntry.class,
                                SQL.getTableName(cid), where, whereArgs);
                        if (current > 0) {
                            ++count;
                        }
                    }
                    // Reached only when every delete returned normally; the finally block ends the
                    // transaction either way, without marking success if one threw.
                    DBManager.getInstance().setTransactionSuccessful(db);
                } finally {
                    DBManager.getInstance().endTransaction(db);
                }
            } else {
                StringBuilder sb = new StringBuilder();
                String[] whereArgs = buildWhereClause(mids, sb);
                count = DBManager.getInstance().delete(db, MessageEntry.class,
                        SQL.getTableName(cid), sb.toString(), whereArgs);
            }

        }
        return count;
    }

    /**
     * Returns null when the list is null or the cid is empty, and throws first if no writable
     * database exists. Otherwise it returns, in collection order, the non-null messages whose
     * insert gave a positive row id.
     */
    protected ArrayList<MessageImpl> bulkInsert(String cid, Collection<MessageImpl> messageList)
            throws WKException {
        ArrayList<MessageImpl> result = null;
        String db = getWritableDatabase();
        if (db == null) {
            throw new WKException("database not writable");
        }
        if (messageList == null || TextUtils.isEmpty(cid)) {
            return result;
        }
        String tableName = SQL.getTableName(cid);
        result = new ArrayList<MessageImpl>();

        // The transaction starts before try so the finally block always ends it. The statement is
        // compiled once and rebound for each message.
        DBManager.getInstance().beginTransaction(db);
        SQLiteStatement statement = null;
        try {
            // conflict algorithm 4: ignore
            statement = DBManager.getInstance().compileStatement(db, MessageEntry.class,
                    DatabaseUtils.getInsertWithOnConflict(MessageEntry.class, tableName, 4));
            MessageEntry entry = new MessageEntry();
            for (MessageImpl message : messageList) {
                if (message != null) {
                    fillDBEntry(cid, message, entry);
                    entry.bindArgs(statement);
                    long id = statement.executeInsert();
                    statement.clearBindings();
                    // The entry is reused, and fillDBEntry sets contentType and content only when
                    // a message has content, so without this clear a message with no content would
                    // carry the previous message's values.
                    entry.clear();
                    if (id > 0) {
                        result.add(message);
                    }
                }
            }

            // Logs how many rows were actually inserted, not how many messages were passed in.
            TraceUtils.info("[TAG] MsgDB", "[DB] bInsert cid=" + cid + " sz="
                    + result.size());
            DBManager.getInstance().setTransactionSuccessful(db);
        } finally {
            if (statement != null) {
                statement.close();
            }
            DBManager.getInstance().endTransaction(db);
        }
        return result;
    }

    /**
     * Rewrites every column from the message, including cid and mid, on the row whose mid matches.
     * Returns 0 for no database, an empty cid or a null message.
     */
    protected int update(String cid, MessageImpl message) {
        String db = getWritableDatabase();
        if (db == null || TextUtils.isEmpty(cid) || message == null) {
            return 0;
        }
        ContentValues cv = buildContentValues(cid, message);
        if (cv == null) {
            return 0;
        }
        String where = SQL.WHERE_BY_MID;
        String[] whereArgs = {
                Long.toString(message.mMid)
        };
        // conflict algorithm 4: ignore
        return DBManager.getInstance().updateWithOnConflict(db, MessageEntry.class,
                SQL.getTableName(cid), cv, where, whereArgs, 4);
    }

    /**
     * Only the columns present in the caller's ContentValues change, on the row with this mid;
     * unlike the other update, it adds no conflict rule.
     */
    protected int update(String cid, long mid, ContentValues cv) {
        String db = getWritableDatabase();
        if (db == null || TextUtils.isEmpty(cid)) {
            return 0;
        }
        String where = SQL.WHERE_BY_MID;
        String[] whereArgs = {
                Long.toString(mid)
        };
        return DBManager.getInstance().update(db, MessageEntry.class,
                SQL.getTableName(cid), cv, where, whereArgs);
    }

    /**
     * Sets isRead to READ on the listed mids. It uses the same 990 split as deleteByMids, with the
     * same two meanings of count.
     */
    protected int updateReadStatus(String cid, List<Long> mids) {
        String db = getWritableDatabase();
        if (db == null || TextUtils.isEmpty(cid) || mids == null || mids.isEmpty()) {
            return 0;
        }
        int count = 0;
        ContentValues cv = new ContentValues();
        cv.put("isRead", Message.ReadStatus.READ.typeValue());
        // too many mids for a single IN clause
        if (mids.size() > 990) {
            DBManager.getInstance().beginTransaction(db);
            try {
                String where = SQL.WHERE_BY_MID;
                for (Long mid : mids) {
                    String[] whereArgs = {
                            Long.toString(mid)
                    };
                    int current = DBManager.getInstance().update(db, MessageEntry.class,
                            SQL.getTableName(cid), cv, where, whereArgs);
                    if (current > 0) {
                        ++count;
                    }
                }
                DBManager.getInstance().setTransactionSuccessful(db);
            } finally {
                DBManager.getInstance().endTransaction(db);
            }
        } else {
            StringBuilder sb = new StringBuilder();
            String[] whereArgs = buildWhereClause(mids, sb);
            count = DBManager.getInstance().update(db, MessageEntry.class,
                    SQL.getTableName(cid), cv, sb.toString(), whereArgs);
        }
        return count;
    }

    /**
     * Finds the row by senderId and localId instead of mid and writes only four columns. The
     * status is stored as given, so SENDING is kept here, while fillContentValues and fillDBEntry
     * store OFFLINE instead.
     */
    protected int updateUnreadCountByLocalId(String cid, MessageImpl message) {
        String db = getWritableDatabase();
        if (db == null || TextUtils.isEmpty(cid) || message == null) {
            return 0;
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put("unreadCount", message.mUnreadCount);
        contentValues.put("totalCount", message.mTotalCount);
        contentValues.put("messageStatus", message.mMessageStatus.typeValue());
        contentValues.put("sentlocaltime", message.mSentLocalTime);

        String where = SQL.WHERE_BY_SENDERID_LOCALID;
        String[] whereArgs = {
                String.valueOf(message.mSenderId), message.mLocalId
        };

        return DBManager.getInstance().update(db, MessageEntry.class,
                SQL.getTableName(cid), contentValues, where, whereArgs);
    }

    /**
     * @param start start message. null to start at the head or tail of the conversation
     * @param limit size of page
     * @param asc ascending order
     * @param contentType messageContent.type. 0 or less for all
     * @param inclusive include the start message in the result
     * @param senderId sender filter. 0 for all
     */
    protected List<MessageImpl> listMessages(ConversationImpl conversation, MessageImpl start,
            int limit, boolean asc, int contentType, boolean inclusive, long senderId) {
        String db = getReadableDatabase();
        if (db == null || conversation == null || TextUtils.isEmpty(conversation.conversationId())) {
            return new ArrayList<MessageImpl>();
        }
        // With no start message, ascending paging uses startTime 0, so createdAt>=0 begins at the
        // oldest row; descending uses Long.MAX_VALUE, so createdAt<=MAX begins at the newest.
        // startMid stays 0 in both cases.
        long startTime = 0L;
        long startMid = 0L;
        // start == null means start at head of conversation
        if (start != null) {
            startTime = start.mCreatedAt;
            startMid = start.mMid;
        } else {
            if (!asc) {
                startTime = Long.MAX_VALUE;
            }
        }
        // limit
        String limitString = "";
        // A limit of 0 or less falls back to DEFAULT_PAGE_SIZE, which is 20.
        if (limit <= 0) {
            limit = SQL.DEFAULT_PAGE_SIZE;
        }
        // selection and selectionArgs
        List<String> whereArgs = new ArrayList<String>();
        // Arguments must be added in the same order as their placeholders are appended to the
        // selection below.
        whereArgs.add(String.valueOf(startTime));

        // selection
        StringBuilder sb = new StringBuilder(64);
        if (asc) {
            sb.append("createdAt").append(">=?");
        } else {
            sb.append("createdAt").append("<=?");
        }
        if (contentType > 0) {
            sb.append(" AND ").append(SQL.WHERE_BY_CONTENTTYPE);
            whereArgs.add(String.valueOf(contentType));
        }
        // Because the time comparison includes equality, the start message itself matches;
        // excluding its mid removes it. With a null start the excluded mid is 0.
        if (!inclusive) {
            sb.append(" AND ").append(SQL.WHERE_NOT_EQUAL_MID);
            whereArgs.add(String.valueOf(startMid));
        }
        if (senderId != 0) {
            sb.append(" AND ").append(SQL.WHERE_BY_SENDERID);
            whereArgs.add(String.valueOf(senderId));
        }
        // Offset 0, with at most limit rows.
        limitString = "0, " + limit;

        String orderBy;
        if (asc) {
            orderBy = "createdAt" + " ASC";
        } else {
            orderBy = "createdAt" + " DESC";
        }
        // Descending pages are passed with prepend set, so the returned list is always in
        // ascending createdAt order. For example, rows fetched at 50, 40, 30 come back as 30, 40,
        // 50.
        return queryList(db, sb.toString(), whereArgs.toArray(new String[whereArgs.size()]),
                orderBy, limitString, conversation, !asc);
    }

    /**
     * Newest message of the conversation by createdAt, or null for an empty cid, no database or an
     * empty table.
     */
    public static MessageImpl queryLastMessage(String cid, ConversationImpl conversation) {
        MessageImpl message = null;
        if (!TextUtils.isEmpty(cid)) {
            String db = getReadableDatabase();
            if (db != null) {
                String orderBy = "createdAt" + " DESC";
                message = queryObject(db, cid, null, null, orderBy, "0, 1", conversation);
            }
        }
        return message;
    }

    /**
     * Single message by mid, or null when the cid is empty, no database exists or no row matches.
     */
    public MessageImpl query(String cid, long mid, ConversationImpl conversation) {
        MessageImpl message = null;
        if (!TextUtils.isEmpty(cid)) {
            String db = getReadableDatabase();
            if (db != null) {
                String where = SQL.WHERE_BY_MID;
                String[] whereArgs = {
                        Long.toString(mid)
                };
                message = queryObject(db, cid, where, whereArgs, null, "0, 1", conversation);
            }
        }
        return message;
    }

    /**
     * Single message by sender and localId. Both values are passed as string arguments to the
     * combined where fragment.
     */
    protected MessageImpl queryByLocalId(String cid, long senderId, String localId,
            ConversationImpl conversation) {
        MessageImpl message = null;
        if (!TextUtils.isEmpty(cid)) {
            String db = getReadableDatabase();
            if (db != null) {
                String where = SQL.WHERE_BY_SENDERID_LOCALID;
                String[] whereArgs = {
                        String.valueOf(senderId), localId
                };
                message = queryObject(db, cid, where, whereArgs, null, "0, 1", conversation);
            }
        }
        return message;
    }

    /**
     * Queries with every MessageEntry column and converts only the first row. The cursor is closed
     * in finally even if fromCursor throws.
     */
    private static MessageImpl queryObject(String db, String cid, String where,
            String[] whereArgs, String orderBy, String limit, ConversationImpl conversation) {
        String tableName = SQL.getTableName(cid);
        Cursor cursor = DBManager.getInstance().query(db, MessageEntry.class, tableName,
                DatabaseUtils.getColumnNames(MessageEntry.class), where, whereArgs, orderBy, limit);
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    return fromCursor(cursor, conversation);
                }
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Converts every row and skips any null result. With prepend set, each row is inserted at
     * index 0, which reverses the cursor order; DEFAULT_PAGE_SIZE is only the initial capacity.
     */
    private List<MessageImpl> queryList(String db, String where, String[] whereArgs,
                                        String orderBy, String limit, ConversationImpl conversation, boolean prepend) {
        String tableName = SQL.getTableName(conversation.conversationId());
        ArrayList<MessageImpl> list = new ArrayList<MessageImpl>(SQL.DEFAULT_PAGE_SIZE);
        Cursor cursor = DBManager.getInstance().query(db, MessageEntry.class, tableName,
                DatabaseUtils.getColumnNames(MessageEntry.class), where, whereArgs, orderBy, limit);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    MessageImpl message = fromCursor(cursor, conversation);
                    if (message != null) {
                        if (prepend) {
                            list.add(0, message);
                        } else {
                            list.add(message);
                        }
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Loads the messages with the given mids.
     * 
     * @return List<MessageImpl>, or null if nothing could be queried
     */
    protected List<MessageImpl> queryByMids(ConversationImpl conversation, List<Long> mids) {
        // Returns null for invalid input or when no readable database exists, and otherwise a list
        // that may be empty.
        if (conversation == null || TextUtils.isEmpty(conversation.conversationId()) || mids == null
                || mids.isEmpty()) {
            return null;
        }
        List<MessageImpl> list = null;
        String db = getReadableDatabase();
        if (db != null) {
            int msgSize = mids.size();
            // too many mids for a single IN clause: query in chunks
            if (msgSize > 990) {
                list = new ArrayList<MessageImpl>();

                // Ceiling division. For 2000 mids, (2000 + 989) / 990 = 3 chunks, covering indexes
                // 0–990, 990–1980 and 1980–2000; the last chunk's end is clamped to msgSize.
                int tmpSize = (msgSize + 990 - 1) / 990;
                for (int i = 0; i < tmpSize; i++) {
                    int startIndex = 990 * i;
                    int endIndex = startIndex + 990;
                    if (endIndex > msgSize) {
                        endIndex = msgSize;
                    }

                    List<Long> currMids = mids.subList(startIndex, endIndex);
                    StringBuilder sb = new StringBuilder();
                    String[] whereArgs = buildWhereClause(currMids, sb);
                    // No orderBy is given, so rows arrive in the order the database yields, not
                    // the order of mids. The limit of 990 equals the largest chunk.
                    List<MessageImpl> sublist = queryList(db, sb.toString(), whereArgs, null,
                            String.valueOf(990), conversation, false);
                    if (sublist != null) {
                        list.addAll(sublist);
                    }
                }
            } else {
                StringBuilder sb = new StringBuilder();
                String[] whereArgs = buildWhereClause(mids, sb);
                // The row limit equals the number of mids requested.
                list = queryList(db, sb.toString(), whereArgs, null, String.valueOf(msgSize), conversation, false);
            }

        }

        return list;
    }

    /**
     * Row count via SELECT COUNT(_id), which always yields one row. Returns 0 for an empty cid, no
     * database or no cursor.
     */
    protected int queryCountByCid(String cid) {
        if (!TextUtils.isEmpty(cid)) {
            String db = getReadableDatabase();
            if (db != null) {
                Cursor cursor = DBManager.getInstance().query(db, MessageEntry.class,
                        SQL.getTableName(cid), SQL.COUNT_COLUMN, null, null, null, "0,1");
                if (cursor != null) {
                    try {
                        if (cursor.moveToNext()) {
                            // only SELECT COUNT(_id)
                            return cursor.getInt(0);
                        }
                    } finally {
                        cursor.close();
                    }
                }
            }
        }
        return 0;
    }

    /**
     * @return offset difference between compared 'from' and 'to'
     */
    protected int getCompareOffset(String cid, Message from, Message to, Message.CreatorType type) {
        // Counts the messages between from and to, excluding from itself, and signs the result by
        // direction. It returns 0 for missing input, no database, or when from.compareTo(to) is 0.
        if (TextUtils.isEmpty(cid) || from == null || to == null) {
            return 0;
        }
        String db = getReadableDatabase();
        if (db == null) {
            return 0;
        }
        int compare = from.compareTo(to);
        if (compare == 0) {
            return 0;
        }
        StringBuilder selection = new StringBuilder(32);
        String[] selectionArgs;
        boolean inversed;
        // When from sorts before to, the selection is createdAt>=from.createdAt AND
        // createdAt<=to.createdAt and the count is negated. Example: from at 100 and to at 300,
        // with rows at 100 (from), 200 and 300, gives count 2 and a result of -2.
        if (compare < 0) {
            inversed = true;
            selection.append(SQL.WHERE_GREATER_TIME).append(" AND ").append(SQL.WHERE_LESSER_TIME);
        } else {
            inversed = false;
            selection.append(SQL.WHERE_LESSER_TIME).append(" AND ").append(SQL.WHERE_GREATER_TIME);
        }
        selection.append(" AND ").append(SQL.WHERE_NOT_EQUAL_MID);
        // The creator-type filter is appended last, so its argument goes fourth.
        if (type == null) {
            selectionArgs = new String[]{
                    Long.toString(from.createdAt()), Long.toString(to.createdAt()),
                    Long.toString(from.messageId())
            };
        } else {
            selection.append(" AND ").append(SQL.WHERE_BY_CREATORTYPE);
            selectionArgs = new String[]{
                    Long.toString(from.createdAt()), Long.toString(to.createdAt()),
                    Long.toString(from.messageId()), Integer.toString(type.typeValue())
            };
        }

        // The order and the limit do not change the single COUNT row the query returns.
        Cursor cursor = DBManager.getInstance().query(db, MessageEntry.class,
                SQL.getTableName(cid), SQL.COUNT_COLUMN, selection.toString(), selectionArgs,
                "createdAt" + " ASC", "0,1");
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    int offset = cursor.getInt(0);
                    return inversed ? -offset : offset;
                }
            } finally {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * <ul>
     * <li><b>fewer messages than offset</b>: if inclusive is true, return the
     * farthest message found, or 'from' if none; else return null</li>
     * <li><b>offset > 0</b>: find up, created at or after 'from'</li>
     * <li><b>offset < 0</b>: find down, created at or before 'from'</li>
     * <li><b>offset == 0</b>: return 'from'</li>
     * </ul>
     * 
     * @param from message as start point
     * @param offset + indicate scroll up, - indicate scroll down
     * @param inclusive whether 'from' or a nearer message may be returned
     * @return null if not found
     */
    protected Message getOffsetMessage(String cid, Message from, int offset,
            Message.CreatorType type, boolean inclusive, ConversationImpl conversation) {
        // Walks |offset| messages away from 'from' by createdAt, optionally only those of one
        // creator type. The sign of offset picks the direction, as the javadoc above describes.
        if (TextUtils.isEmpty(cid) || from == null) {
            return null;
        }
        String db = getReadableDatabase();
        if (db == null) {
            return null;
        }
        if (offset == 0) {
            return from;
        }
        boolean ascending = offset > 0;
        offset = Math.abs(offset);

        String selection;
        String[] selectionArgs;
        String[] columns;
        String orderBy;

        if (ascending) {
            columns = DatabaseUtils.getColumnNames(MessageEntry.class);
            // The comparison includes equality and 'from' is excluded by mid, so other messages
            // that share from's createdAt are counted as steps.
            selection = SQL.WHERE_GREATER_TIME + " AND " + SQL.WHERE_NOT_EQUAL_MID;
            orderBy = "createdAt" + " ASC";
        } else {
            columns = DatabaseUtils.getColumnNames(MessageEntry.class);
            selection = SQL.WHERE_LESSER_TIME + " AND " + SQL.WHERE_NOT_EQUAL_MID;
            orderBy = "createdAt" + " DESC";
        }

        if (type != null) {
            selection = selection + " AND " + SQL.WHERE_BY_CREATORTYPE;
            selectionArgs = new String[]{
                    Long.toString(from.createdAt()), Long.toString(from.messageId()),
                    Integer.toString(type.typeValue())
            };
        } else {
            selectionArgs = new String[]{
                    Long.toString(from.createdAt()), Long.toString(from.messageId())
            };
        }

        // Fetches at most offset rows, ordered outward from 'from', so the last row is the target.
        String limit = "0, " + offset;

        Cursor cursor = DBManager.getInstance().query(db, MessageEntry.class,
                SQL.getTableName(cid), columns, selection, selectionArgs, orderBy, limit);
        if (cursor != null) {
            try {
                // fewer messages than offset are only accepted when inclusive
                if (inclusive || cursor.getCount() == offset) {
                    if (cursor.moveToLast()) {
                        return fromCursor(cursor, conversation);
                    }
                    // nothing found beyond 'from'
                    if (inclusive) {
                        return from;
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * mid in list
     * 
     * @param sb used to contain the returned where-clause
     * @return the selection arguments
     */
    private String[] buildWhereClause(List<Long> mids, StringBuilder sb) {
        // Requires a non-empty list, since element 0 is read unconditionally. Elements after it
        // that are null are skipped, so only non-null mids get a placeholder.
        int midsSize = mids.size();
        String[] whereArgs = new String[midsSize];
        sb.append("mid").append(" IN (");
        sb.append("?");
        whereArgs[0] = Long.toString(Utils.longValue(mids.get(0)));
        int count = 1;
        // Example: mids [5, null, 7] yields "mid IN (?,?)" with arguments ["5","7"].
        for (int i = 1; i < midsSize; i++) {
            Long mid = mids.get(i);
            if (mid != null) {
                whereArgs[count++] = Long.toString(mid);
                sb.append(",").append("?");
            }
        }
        sb.append(")");
        // Trims the array to the number of placeholders actually written, so the arguments match
        // the "?" count.
        return Arrays.copyOf(whereArgs, count);
    }

    /**
     * Returns null only for a null message; otherwise returns a fresh ContentValues filled by
     * fillContentValues.
     */
    public static ContentValues buildContentValues(String cid, MessageImpl message) {
        ContentValues cv = null;
        if (message == null) {
            return cv;
        }
        cv = new ContentValues();
        fillContentValues(cid, message, cv);
        return cv;
    }

    /**
     * Writes every column, cid included. contentType and content are put only when the message has
     * content, so those keys stay absent otherwise.
     */
    public static void fillContentValues(String cid, MessageImpl message, ContentValues cv) {
        if (message == null) {
            return;
        }

        cv.put("cid", cid);
        cv.put("localId", message.mLocalId);
        cv.put("mid", message.mMid);
        cv.put("senderId", message.mSenderId);
        cv.put("type", message.mMessageType.typeValue());
        cv.put("creatorType", message.mCreatorType.typeValue());
        cv.put("createdAt", message.mCreatedAt);
        cv.put("lastModify", message.mLastModify);

        if (message.mMessageStatus == Message.MessageStatus.SENDING) {
            // sending status is not persisted; it is stored as offline
            cv.put("messageStatus", Message.MessageStatus.OFFLINE.typeValue());
        } else {
            cv.put("messageStatus", message.mMessageStatus.typeValue());
        }
        cv.put("unreadCount", message.mUnreadCount);
        cv.put("totalCount", message.mTotalCount);
        if (message.mMessageContent != null) {
            cv.put("contentType", message.mMessageContent.type());
            cv.put("content", message.mMessageContent.toString());
        }

        cv.put("tag", message.mTag);
        cv.put("extension", Utils.toJson(message.mExtension));
        cv.put("memberTag", message.mPrivateTag);
        cv.put("memberExtension", Utils.toJson(message.mPrivateExtension));
        cv.put("isRead", message.mIsRead ? Message.ReadStatus.READ.typeValue()
                : Message.ReadStatus.UNREAD.typeValue());
        cv.put("recall", message.mRecallStatus);
        cv.put("sentlocaltime", message.mSentLocalTime);

        // ATIDS and LOCAL_EXTRAS are stored as JSON text nested as string values inside ext. On a
        // JSONException the error is printed and "ext" is not put.
        try {
            JSONObject jo = new JSONObject();
            jo.put(ATIDS, Utils.toJson(message.mAtOpenIds));
            jo.put(TEMPLATEID, message.mTemplateId);
            jo.put(LOCAL_EXTRAS, Utils.toJson(message.mLocalExtras));
            jo.put(FLAG, message.mFlag);
            cv.put("ext", jo.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same mapping as fillContentValues but into MessageEntry fields for the compiled inserts; the
     * two methods and fromCursor have to be changed together.
     */
    public static void fillDBEntry(String cid, MessageImpl message, MessageEntry entry) {
        if (message == null) {
            return;
        }

        entry.cid = cid;
        entry.localId = message.mLocalId;
        entry.mid = message.mMid;
        entry.senderId = message.mSenderId;
        entry.type = message.mMessageType.typeValue();
        entry.creatorType = message.mCreatorType.typeValue();
        entry.createdAt = message.mCreatedAt;
        entry.lastModify = message.mLastModify;

        if (message.mMessageStatus == Message.MessageStatus.SENDING) {
            // sending status is not persisted; it is stored as offline
            entry.messageStatus = Message.MessageStatus.OFFLINE.typeValue();
        } else {
            entry.messageStatus = message.mMessageStatus.typeValue();
        }
        entry.unreadCount = message.mUnreadCount;
        entry.totalCount = message.mTotalCount;
        if (message.mMessageContent != null) {
            entry.contentType = message.mMessageContent.type();
            entry.content = message.mMessageContent.toString();
        }

        entry.tag = message.mTag;
        entry.extension = Utils.toJson(message.mExtension);
        entry.memberTag = message.mPrivateTag;
        entry.memberExtension = Utils.toJson(message.mPrivateExtension);
        entry.isRead = message.mIsRead ? Message.ReadStatus.READ.typeValue()
                : Message.ReadStatus.UNREAD.typeValue();
        entry.recall = message.mRecallStatus;
        entry.sentLocalTime = message.mSentLocalTime;

        try {
            JSONObject jo = new JSONObject();
            jo.put(ATIDS, Utils.toJson(message.mAtOpenIds));
            jo.put(TEMPLATEID, message.mTemplateId);
            jo.put(FLAG, message.mFlag);
            jo.put(LOCAL_EXTRAS, Utils.toJson(message.mLocalExtras));
            entry.ext = jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads columns by position 2 to 21 (0 and 1 are not read), so these indexes must follow the
     * column order that DatabaseUtils.getColumnNames gives for MessageEntry.
     */
    public static MessageImpl fromCursor(Cursor cursor, ConversationImpl conversation) {
        if (cursor == null) {
            return null;
        }
        MessageImpl message = MessageImpl.newInstance();
        // column indexes follow the column order of MessageEntry
        message.mConversation = conversation;
        message.mLocalId = cursor.getString(2);
        message.mMid = cursor.getLong(3);
        message.mSenderId = cursor.getLong(4);

        message.mMessageType = Message.MessageType.fromValue(cursor
                .getInt(5));
        message.mCreatorType = Message.CreatorType.fromValue(cursor
                .getInt(6));
        message.mCreatedAt = cursor.getLong(7);
        message.mLastModify = cursor.getLong(8);

        message.mMessageStatus = Message.MessageStatus.fromValue(cursor
                .getInt(9));
        message.mUnreadCount = cursor.getInt(10);
        message.mTotalCount = cursor.getInt(11);

        message.mMessageContent = MessageContentImpl.fromString(
                cursor.getInt(12),
                cursor.getString(13));

        message.mTag = cursor.getInt(14);
        message.mExtension = Utils.fromJson(cursor.getString(15));
        message.mPrivateTag = cursor.getLong(16);
        message.mPrivateExtension = Utils.fromJson(cursor
                .getString(17));
        message.mIsRead = cursor.getInt(18) == Message.ReadStatus.READ
                .typeValue();
        // A null ext leaves the four extra fields at their defaults, and optInt yields 0 for a
        // missing key. A JSON error is printed and skipped, and the recall and sent-time columns
        // below are still read.
        try {
            String ext = cursor.getString(19);
            if (ext != null) {
                JSONObject jo = new JSONObject(ext);
                message.mAtOpenIds = MessageConverter.stringToLongKeyMap(jo.optString(ATIDS));
                message.mTemplateId = jo.optInt(TEMPLATEID);
                message.mLocalExtras = Utils.fromJson(jo.optString(LOCAL_EXTRAS));
                message.mFlag = jo.optInt(FLAG);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        message.mRecallStatus = cursor.getInt(20);
        message.mSentLocalTime = cursor.getLong(21);
        // Runs after every field is set, just before the message is returned.
        message.doAfter();

        return message;
    }

    /**
     * Table naming and where fragments. Each "?" in a fragment is filled by the caller's argument
     * array in the order the fragments are joined.
     */
    public static final class SQL {
        public static final String TABLE_PREFIX = "tbmsg_";

        public static final String WHERE_BY_MID = "mid=?";

        public static final String WHERE_BY_SENDERID = "senderId=?";

        public static final String WHERE_BY_SENDERID_LOCALID = "senderId=? AND localId=?";

        public static final String WHERE_GREATER_TIME = "createdAt>=?";

        public static final String WHERE_LESSER_TIME = "createdAt<=?";

        public static final String WHERE_NOT_EQUAL_MID = "mid!=?";

        public static final String WHERE_BY_CONTENTTYPE = "contentType=?";

        public static final String WHERE_BY_CREATORTYPE = "creatorType=?";

        /**
         * Fallback page size for listMessages and the initial capacity of lists built in
         * queryList.
         */
        public static int DEFAULT_PAGE_SIZE = 20;

        /**
         * Projection for counting queries in queryCountByCid and getCompareOffset.
         */
        public static final String[] COUNT_COLUMN = new String[] {
            "COUNT(_id)"
        };

        /**
         * Prefixes "tbmsg_" and replaces each ':' with '_', so "a:b" becomes "tbmsg_a_b". A null
         * cid would throw at toCharArray, and the callers here check the cid for emptiness first.
         */
        public static String getTableName(String cid) {
            StringBuilder sb = new StringBuilder();
            sb.append(TABLE_PREFIX);
            char[] chars = cid.toCharArray();
            for (char c : chars) {
                if (c == ':') {
                    sb.append('_');
                } else {
                    sb.append(c);
                }
            }
            return sb.toString();
        }
    }

}
