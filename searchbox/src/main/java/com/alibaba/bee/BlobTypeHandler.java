/*
 * Maps byte[] fields to BLOB columns, reading with getBlob and binding with bindBlob.
 */
package com.alibaba.bee;

import android.database.Cursor;

public class BlobTypeHandler implements FieldTypeHandler {
    @Override
    public ColumnType getColumnType() {
        return ColumnType.BLOB;
    }

    @Override
    public Object readValue(Cursor cursor, int columnIndex) {
        return cursor.getBlob(columnIndex);
    }

    @Override
    public void bindValue(SQLiteStatement statement, int parameterIndex, Object value) {
        // The value must be a byte[] or null; any other type throws ClassCastException here.
        statement.bindBlob(parameterIndex, (byte[]) value);
    }
}
