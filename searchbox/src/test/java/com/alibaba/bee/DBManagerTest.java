/*
 * Checks that a Note written through a statement compiled from getInsertStatement can be found
 * again by a query on count and read back, field by field, into a fresh entry. The shared manager
 * gets the application context before any statement is compiled. The test closes the statement and
 * the cursor it opens.
 */
package com.alibaba.bee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.bee.impl.table.DBColumn;
import com.alibaba.bee.impl.table.DBTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Rows of an annotated class go in through a compiled statement and come back through a cursor,
 * as the IM databases use them; without the encryption library the database stays plain.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBManagerTest {

    @DBTable(name = "note")
    public static class Note extends BaseTableEntry {
        @DBColumn(name = "title", sort = 1)
        public String title;

        /**
         * Declared not nullable, so every row carries it; the query below selects rows by this
         * column.
         */
        @DBColumn(name = "count", sort = 2, nullable = false)
        public int count;

        @DBColumn(name = "read", sort = 3)
        public boolean read;
    }

    @Test
    public void entriesRoundTripThroughTheTable() {
        DBManager db = DBManager.getInstance();
        db.init(RuntimeEnvironment.getApplication());
        db.setCryptEnabled(true);
        Note note = new Note();
        note.title = "hello";
        note.count = 7;
        note.read = true;
        SQLiteStatement statement = db.compileStatement("notes", Note.class,
                DatabaseUtils.getInsertStatement(Note.class, "note"));
        note.bindArgs(statement);
        assertTrue(statement.executeInsert() > 0);
        statement.close();

        // Only the first matching row is read, and every Note this test inserts has the same
        // title, count and read values, so any matching row passes the checks.
        Cursor cursor = db.query("notes", Note.class, "note", null, "count = ?", new String[]{"7"}, null, null);
        assertTrue(cursor.moveToFirst());
        Note read = new Note();
        read.fillWithCursor(cursor);
        cursor.close();
        assertEquals("hello", read.title);
        assertEquals(7, read.count);
        assertTrue(read.read);
        // A positive _id shows that fillWithCursor also read the row id column, not only the three
        // annotated fields.
        assertTrue(read._id > 0);
    }
}
