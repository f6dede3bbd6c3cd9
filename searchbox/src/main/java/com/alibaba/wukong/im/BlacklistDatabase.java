/*
 * Stores and queries blacklist rows in the table tbblacklist through DBManager, mapping between
 * BlacklistItem objects and BlacklistRecord columns. Reads open the readable database, run one
 * query and turn each cursor row into a BlacklistItem with readEntry, closing the cursor in a
 * finally block. bulkMerge opens the writable database and runs one compiled statement per item
 * inside a single transaction. Each method that opens a database returns null or 0 when the handle
 * is null.
 */
package com.alibaba.wukong.im;

import android.database.Cursor;
import android.util.Log;

import com.alibaba.bee.DBManager;
import com.alibaba.bee.DatabaseUtils;
import com.alibaba.bee.SQLiteStatement;
import com.alibaba.wukong.im.base.IMDatabase;

import java.util.ArrayList;
import java.util.List;

public class BlacklistDatabase extends IMDatabase {
    private static final String TAG = BlacklistDatabase.class.getSimpleName();

    /**
     * Reads columns 1, 2 and 3 by position, so it relies on the column order from
     * DatabaseUtils.getColumnNames(BlacklistRecord.class); column 0 is not read. A status value
     * with no match is left to BlacklistStatus.fromValue.
     */
    public static BlacklistItem readEntry(Cursor cursor) {
        BlacklistItem item = new BlacklistItem();
        item.mOpenId = cursor.getLong(1);
        item.status = Blacklist.BlacklistStatus.fromValue(cursor.getLong(2));
        item.mLastModify = cursor.getLong(3);
        return item;
    }

    protected List<BlacklistItem> listBlacklist(int offset, int limit) {
        // Returns entries whose status is BLACKLISTING or BOTH, with the newest lastModify first.
        return queryByStatus(offset, limit, Blacklist.BlacklistStatus.BLACKLISTING.getStatus(),
                             Blacklist.BlacklistStatus.BOTH.getStatus());
    }

    protected BlacklistItem getByOpenId(long openId) {
        BlacklistItem item = null;
        String db = getReadableDatabase();
        if (null == db) {
            return item;
        }
        Cursor cursor = null;
        try {
            // The limit string "0,1" asks for at most the first match. null comes back when there
            // is no database, no cursor, or no row with that openId.
            cursor = DBManager.getInstance().query(db,
                                                   BlacklistRecord.class,
                                                   "tbblacklist",
                                                   DatabaseUtils.getColumnNames(BlacklistRecord.class),
                                                   "openId=?",
                                                   new String[] {Long.toString(openId)},
                                                   null,
                                                   "0,1");
            if (null == cursor) {
                return item;
            }

            if (cursor.moveToNext()) {
                item = readEntry(cursor);
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return item;
    }

    private List<BlacklistItem> queryByStatus(long offset, int limit, long status, long status2) {
        List<BlacklistItem> list = null;
        String db = getReadableDatabase();
        if (null == db) {
            return list;
        }

        // A non-positive limit falls back to 50, so listBlacklist(0, 0) would fetch up to 50 rows.
        // BlacklistCache rejects totals below 1 before reaching here.
        if (limit <= 0) {
            limit = 50;
        }

        Cursor cursor = null;
        try {
            // Builds an "offset, limit" clause. For example, offset 20 and limit 10 give "20, 10",
            // which in SQLite's LIMIT syntax skips 20 rows and returns the next 10.
            cursor = DBManager.getInstance().query(db,
                                                   BlacklistRecord.class,
                                                   "tbblacklist",
                                                   DatabaseUtils.getColumnNames(BlacklistRecord.class),
                                                   "status=? or status=?",
                                                   new String[] {Long.toString(status),
                                                                 Long.toString(status2)},
                                                   "lastModify DESC",
                                                   offset + ", " + limit);
            if (null == cursor) {
                return list;
            }

            // Created only once a cursor exists. No matching rows yield an empty list, while a
            // missing database or cursor yields null.
            list = new ArrayList<BlacklistItem>();
            while (cursor.moveToNext()) {
                BlacklistItem item = readEntry(cursor);
                if (null == item) {
                    continue;
                }
                list.add(item);
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Writes all rows in one transaction and returns the number of non-null items executed. It
     * returns 0 for no database, for empty input, when every item is null, or when a write fails.
     */
    public int bulkMerge(List<BlacklistItem> items) {
        int count = 0;
        String db = getWritableDatabase();
        if (db == null || null == items || items.isEmpty()) {
            return count;
        }
        DBManager.getInstance().beginTransaction(db);
        SQLiteStatement stmt = null;

        try {
            stmt = DBManager.getInstance().compileStatement(db, BlacklistRecord.class, DatabaseUtils.getReplaceStatement(BlacklistRecord.class, "tbblacklist"));

            // One record object is reused for every row. clearBindings and clear after each
            // execute keep one item's values from leaking into the next.
            BlacklistRecord record = new BlacklistRecord();
            for (BlacklistItem temp : items) {
                if (null == temp) {
                    continue;
                }

                copyToRecord(temp, record);
                record.bindArgs(stmt);
                stmt.execute();
                stmt.clearBindings();
                record.clear();
                count++;
            }
            // Reached only when every item executed. Any exception skips it and sets count to 0,
            // and the finally block still closes the statement and ends the transaction.
            DBManager.getInstance().setTransactionSuccessful(db);
        } catch (Exception e) {
            Log.e(TAG, "bulkMerge error " + e.getMessage());
            count = 0;
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            DBManager.getInstance().endTransaction(db);
        }
        return count;
    }

    private void copyToRecord(BlacklistItem item, BlacklistRecord record) {
        if (null == item) {
            return;
        }

        record.openId = item.mOpenId;
        // A null status throws here, inside bulkMerge's try block, so the whole batch reports 0.
        record.status = item.status.getStatus();
        record.lastModify = item.mLastModify;
    }
}
