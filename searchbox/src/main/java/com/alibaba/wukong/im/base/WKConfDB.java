/*
 * Stores configuration flags as rows of name, value and type in the table tbwkconf. merge writes a
 * row with replace semantics, so a conflicting row is overwritten rather than rejected.
 * queryByType returns all rows of one type, such as the conversation-loaded flags.
 */
package com.alibaba.wukong.im.base;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.bee.DBManager;
import com.alibaba.bee.DatabaseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用配置表存一些配置项，三个字段：name（标示）、val（值）以及type（类型）。<br/>
 * 例如：会话拉取成功的标示，分群拉取、单聊拉取的标示
 */
public class WKConfDB extends IMDatabase {

    private WKConfDB() {
    }

    /**
     * Type shared by the two conversation-loaded flags below.
     */
    public static final String TYPE_CONVERSATION = "conversation";

    /**
     * 分群的会话拉取标示
     */
    public static final String NAME_GROUP_CONVERSATION_LOADED = "group_conversation_loaded";

    /**
     * 单聊的会话拉取标示
     */
    public static final String NAME_CONVERSATION_LOADED = "conversation_loaded";

    public static final class SQL {

        protected SQL() {
        }

        /**
         * Used as the selection, with the type as its single bound argument.
         */
        public static final String WHERE_BY_TYPE = ColumnName.TYPE + "=?";
    }

    /**
     * @param name 唯一标示
     * @param value 值
     * @param type 类型
     * @see WKConfDB
     */
    public static long merge(String name, String value, String type) {
        String db = getWritableDatabase();
        // Returns 0 without writing if there is no database or if name or type is empty. An empty
        // value is still stored.
        if (db == null || TextUtils.isEmpty(name) || TextUtils.isEmpty(type)) {
            return 0;
        }

        ContentValues val = new ContentValues();
        val.put(ColumnName.NAME, name);
        val.put(ColumnName.VALUE, value);
        val.put(ColumnName.TYPE, type);
        return DBManager.getInstance().replace(db, WKConfEntry.class, "tbwkconf", val);
    }

    /**
     * Returns null for an empty type, no readable database or a null cursor. An empty list means
     * the type has no rows.
     */
    public static List<WKConfEntry> queryByType(String type) {
        if (TextUtils.isEmpty(type)) {
            return null;
        }

        String db = getReadableDatabase();
        if (db == null) {
            return null;
        }

        Cursor cursor = DBManager
                .getInstance()
                .query(db, WKConfEntry.class,
                        "tbwkconf",
                        DatabaseUtils.getColumnNames(WKConfEntry.class),
                        SQL.WHERE_BY_TYPE,
                        new String[] {
                            type
                        },
                        null, null);

        if (cursor != null) {
            List<WKConfEntry> result = new ArrayList<>();
            try {
                int i;
                while (cursor.moveToNext()) {
                    // Columns are read by position 0, 1 and 2 as name, value and type, so
                    // getColumnNames must return them in that order.
                    i = 0;

                    WKConfEntry entry = new WKConfEntry();
                    entry.name = cursor.getString(i++);
                    entry.value = cursor.getString(i++);
                    entry.type = cursor.getString(i++);

                    result.add(entry);
                }
            } finally {
                // The cursor is closed even if reading a row throws.
                cursor.close();
            }

            return result;
        }

        return null;
    }
}
