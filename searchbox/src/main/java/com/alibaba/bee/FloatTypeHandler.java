/*
 * Maps Float fields to REAL columns: values are read with Cursor.getFloat and bound as a double.
 */
package com.alibaba.bee;

import android.database.Cursor;

public class FloatTypeHandler implements FieldTypeHandler {
    @Override
    public ColumnType getColumnType() {
        return ColumnType.REAL;
    }

    @Override
    public Object readValue(Cursor cursor, int columnIndex) {
        return cursor.getFloat(columnIndex);
    }

    @Override
    public void bindValue(SQLiteStatement statement, int parameterIndex, Object value) {
        // The float widens to double; a null or non-Float value throws.
        statement.bindDouble(parameterIndex, ((Float) value));
    }
}
