package com.alibaba.bee;

import android.database.Cursor;

/**
 * Maps one Java field type to its column type, cursor read and statement bind.
 */
public interface FieldTypeHandler {
    ColumnType getColumnType();

    Object readValue(Cursor cursor, int columnIndex);

    void bindValue(SQLiteStatement statement, int parameterIndex, Object value);
}
