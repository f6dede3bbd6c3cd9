package com.alibaba.bee.impl.table;

import android.database.Cursor;

import com.alibaba.bee.SQLiteStatement;

/**
 * A row class: its @DBColumn fields bind to statements and fill from cursors.
 */
public interface TableEntry {
    void bindArgs(SQLiteStatement statement);

    void bindArgsWithId(SQLiteStatement statement);

    void fillWithCursor(Cursor cursor);
}
