/*
 * Maps booleans to an INTEGER column stored as 1 or 0.
 */
package com.alibaba.bee;

import android.database.Cursor;

public class BooleanTypeHandler implements FieldTypeHandler {
    @Override
    public ColumnType getColumnType() {
        return ColumnType.INTEGER;
    }

    @Override
    public Object readValue(Cursor cursor, int columnIndex) {
        // Any non-zero value reads as true, so 2 gives true.
        return cursor.getInt(columnIndex) != 0;
    }

    @Override
    public void bindValue(SQLiteStatement statement, int parameterIndex, Object value) {
        // A null value throws NullPointerException when it is unboxed.
        statement.bindLong(parameterIndex, ((Boolean) value) ? 1 : 0);
    }
}
