/*
 * Maps fields to TEXT columns, reading with getString and binding the value's string form.
 */
package com.alibaba.bee;

import android.database.Cursor;

public class StringTypeHandler implements FieldTypeHandler {
    @Override
    public ColumnType getColumnType() {
        return ColumnType.TEXT;
    }

    @Override
    public Object readValue(Cursor cursor, int columnIndex) {
        return cursor.getString(columnIndex);
    }

    @Override
    public void bindValue(SQLiteStatement statement, int parameterIndex, Object value) {
        // Non-String values are bound through toString; a null value is passed to bindString as
        // null.
        statement.bindString(parameterIndex, value == null ? null : value.toString());
    }
}
