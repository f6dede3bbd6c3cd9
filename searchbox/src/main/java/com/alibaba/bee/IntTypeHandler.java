/*
 * Maps Integer fields to INTEGER columns: values are read with Cursor.getInt and bound as a long.
 */
package com.alibaba.bee;

import android.database.Cursor;

public class IntTypeHandler implements FieldTypeHandler {
    @Override
    public ColumnType getColumnType() {
        return ColumnType.INTEGER;
    }

    @Override
    public Object readValue(Cursor cursor, int columnIndex) {
        return cursor.getInt(columnIndex);
    }

    @Override
    public void bindValue(SQLiteStatement statement, int parameterIndex, Object value) {
        // The int widens to long; a null or non-Integer value throws.
        statement.bindLong(parameterIndex, ((Integer) value));
    }
}
