/*
 * Maps Long fields to INTEGER columns: values are read with Cursor.getLong and bound with
 * bindLong.
 */
package com.alibaba.bee;

import android.database.Cursor;

public class LongTypeHandler implements FieldTypeHandler {
    @Override
    public ColumnType getColumnType() {
        return ColumnType.INTEGER;
    }

    @Override
    public Object readValue(Cursor cursor, int columnIndex) {
        return cursor.getLong(columnIndex);
    }

    @Override
    public void bindValue(SQLiteStatement statement, int parameterIndex, Object value) {
        // A null or non-Long value throws on the cast or the unboxing.
        statement.bindLong(parameterIndex, ((Long) value));
    }
}
