/*
 * Static data access for queued sync records in the "tb_sync" table of the database that
 * SyncNetwork currently names. Every operation first reads that name and does nothing, returning 0
 * or null, when it is unset. Records are copied into a SyncEntity, with headers and extras stored
 * as JSON text through JsonUtils, and copied back on read. Delete and retry updates locate a row
 * by its operation and tag pair. Database errors are logged, not thrown.
 */
package com.alibaba.wukong.sync;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.bee.DBManager;
import com.alibaba.bee.DatabaseUtils;
import com.alibaba.bee.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public class SyncDatabase {
    private static boolean isEmptyString(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * Returns the value from executeInsert, or 0 when the record or database name is missing or
     * the insert throws.
     */
    public static long insertRecord(SyncRecord record) {
        long id = 0;
        String dbName = SyncNetwork.getInstance().getDbName();
        if (record == null || isEmptyString(dbName)) {
            return id;
        }
        SQLiteStatement stmt = null;
        try {
            stmt = DBManager.getInstance().compileStatement(
                    dbName,
                    SyncEntity.class,
                    DatabaseUtils.getInsertWithOnConflict(SyncEntity.class, "tb_sync", 4));
            SyncEntity entity = new SyncEntity();
            recordToEntity(record, entity);
            entity.bindArgs(stmt);
            id = stmt.executeInsert();
            // Bindings and entity fields are cleared after the insert, and the statement is closed
            // in finally even when binding or inserting fails.
            stmt.clearBindings();
            entity.clear();
        } catch (Exception e) {
            Log.e("SyncDB", "insert error", e);
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
        return id;
    }

    /**
     * Deletes the row matching the record's operation and tag, and returns the count from
     * DBManager, or 0 on missing input or error.
     */
    public static int deleteRecord(SyncRecord record) {
        int result = 0;

        String dbName = SyncNetwork.getInstance().getDbName();
        if (record == null || isEmptyString(dbName)) {
            return result;
        }

        try {
            String whereClause = "operation=? AND tag=?";
            result = DBManager.getInstance().delete(
                    dbName,
                    SyncEntity.class,
                    "tb_sync",
                    whereClause,
                    new String[]{record.getOperation(), record.getTag()});
        } catch (Exception e) {
            Log.e("SyncDB", "delete error", e);
        }

        return result;
    }

    /**
     * Writes only the retry column, so other stored fields such as body and headers keep their
     * inserted values.
     */
    public static int updateRetry(SyncRecord record) {
        int result = 0;

        String dbName = SyncNetwork.getInstance().getDbName();
        if (record == null || isEmptyString(dbName)) {
            return result;
        }

        try {
            ContentValues values = new ContentValues();
            values.put("retry", record.getRetry());

            String whereClause = "operation=? AND tag=?";
            result = DBManager.getInstance().update(
                    dbName,
                    SyncEntity.class,
                    "tb_sync",
                    values,
                    whereClause,
                    new String[]{record.getOperation(), record.getTag()});
        } catch (Exception e) {
            Log.e("SyncDB", "update error", e);
        }

        return result;
    }

    /**
     * Returns null when the limit is not positive or no database is named. Otherwise it returns a
     * non-null list, empty when the cursor is null and holding any rows read so far if an error
     * occurs.
     */
    public static List<SyncRecord> queryRecords(int limit) {
        List<SyncRecord> list = null;

        String dbName = SyncNetwork.getInstance().getDbName();
        if (limit <= 0 || isEmptyString(dbName)) {
            return list;
        }
        list = new ArrayList<SyncRecord>();

        Cursor cursor = null;
        try {
            cursor = DBManager.getInstance().query(
                    dbName,
                    SyncEntity.class,
                    "tb_sync",
                    SyncEntity.getColumnNames(SyncEntity.class),
                    null,
                    null,
                    "time ASC",
                    String.valueOf(limit));
            if (cursor == null) {
                return list;
            }

            // One entity is reused for every row and cleared after each copy, so no values leak
            // from one row into the next.
            SyncEntity entity = new SyncEntity();
            while (cursor.moveToNext()) {
                entity.fillWithCursor(cursor);
                list.add(entityToRecord(entity));
                entity.clear();
            }
        } catch (Exception e) {
            Log.e("SyncDB", "getList error", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    private static SyncRecord entityToRecord(SyncEntity entity) {
        if (entity == null) {
            return null;
        }
        SyncRecord record = new SyncRecord();
        record.operation = entity.operation;
        record.tag = entity.tag;
        record.retry = entity.retry;
        // Headers and extras stored as null or empty text come back as null maps, not empty ones.
        record.headers = JsonUtils.parseJsonMap(entity.headers);
        record.time = entity.time;
        record.mExtras = JsonUtils.parseJsonStringMap(entity.extras);
        record.body = entity.body;
        return record;
    }

    private static void recordToEntity(SyncRecord record, SyncEntity entity) {
        if (record == null){
            return;
        }
        entity.operation = record.operation;
        entity.tag = record.tag;
        entity.retry = record.retry;
        // An empty headers or extras map is stored as null, so after a round trip it reads back as
        // a null map.
        entity.headers = JsonUtils.mapToJson(record.headers);
        entity.time = record.time;
        entity.extras = JsonUtils.genericMapToJson(record.mExtras);
        entity.body = record.body;
    }
}
