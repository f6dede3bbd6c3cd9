/*
 * Maps Short fields to INTEGER columns: values are read with Cursor.getShort and bound as a long.
 */
package com.alibaba.bee;

import android.database.Cursor;

public class ShortTypeHandler implements FieldTypeHandler {
    @Override
    public ColumnType getColumnType() {
        return ColumnType.INTEGER;
    }

    @Override
    public Object readValue(Cursor cursor, int columnIndex) {
        return cursor.getShort(columnIndex);
    }

    @Override
    public void bindValue(SQLiteStatement statement, int parameterIndex, Object value) {
        // The short widens to long; a null or non-Short value throws.
        statement.bindLong(parameterIndex, ((Short) value));
    }
}
