/*
 * Base for table rows that carry a long _id primary key. It moves values between the entity's
 * annotated fields and SQLite through the shared TableInfo, binding statement parameters in column
 * order and filling fields back from a query Cursor. The parameter order of each statement must
 * follow the sorted column order that TableInfo produces.
 */
package com.alibaba.bee.impl.table;

import android.database.Cursor;

import com.alibaba.bee.ColumnInfo;
import com.alibaba.bee.DatabaseUtils;
import com.alibaba.bee.SQLiteStatement;
import com.alibaba.bee.TableInfo;

/**
 * 含有id的数据库表记录
 *
 *
 */
@DBTable
@SuppressWarnings("UnusedDeclaration")
abstract public class BaseTableEntry implements TableEntry {

    /**
     * sort = -1 places this column ahead of any column whose sort value is higher.
     */
    @DBColumn(name = _ID, id = true, sort = -1)
    public long _id;

    public static final String _ID = "_id";


    public void bindArgs(SQLiteStatement statement) {
        bindArgs(statement, false);
    }

    public void bindArgsWithId(SQLiteStatement statement) {
        bindArgs(statement, true);
    }

    private void bindArgs(SQLiteStatement statement, boolean withId) {
        TableInfo<?> tableInfo = DatabaseUtils.getTableInfo(this.getClass());
        ColumnInfo[] columnInfos = tableInfo.getColumns();
        // SQLite parameters are 1-based, and index grows only for columns actually bound, so
        // skipping the id column shifts every later column down by one.
        int index = 1;
        for (ColumnInfo columnInfo : columnInfos) {
            if (!columnInfo.isId || withId) {
                Object value = columnInfo.getValue(this);
                // A null in a nullable column is bound as SQL NULL; in a non-nullable column the
                // null still goes to the type handler, which for strings passes null to
                // bindString.
                if (value != null || !columnInfo.nullable) {
                    columnInfo.typeHandler.bindValue(statement, index++, value);
                } else {
                    statement.bindNull(index++);
                }
            }
        }
    }

    public void fillWithCursor(Cursor cursor) {
        TableInfo<?> tableInfo = DatabaseUtils.getTableInfo(this.getClass());
        ColumnInfo[] columnInfos = tableInfo.getColumns();

        int n = columnInfos.length;

        // When the cursor has exactly as many columns as the table, position i is used directly,
        // which relies on the query selecting columns in the same sorted order. Otherwise each
        // column is looked up by name, and a missing one returns -1 and is skipped.
        boolean useIndexColumnDirectly = n == cursor.getColumnCount();

        for (int i = 0; i < n; i++) {
            ColumnInfo columnInfo = columnInfos[i];
            int index = useIndexColumnDirectly ? i : cursor.getColumnIndex(columnInfo.name);
            if (index < 0) {
                continue;
            }

            try {
                columnInfo.field.setAccessible(true);

                Object value = columnInfo.typeHandler.readValue(cursor, index);
                // A null read leaves the field's current value, so for a String column a NULL
                // keeps whatever the field held before.
                if (value != null) {
                    columnInfo.field.set(this, value);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public static String[] getColumnNames(Class<? extends TableEntry> entityClass) {
        return DatabaseUtils.getColumnNames(entityClass);
    }
}
