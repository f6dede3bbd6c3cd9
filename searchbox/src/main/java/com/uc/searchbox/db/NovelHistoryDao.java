/*
 * Stores NovelHistory entities in the NOVEL_HISTORY table through greenDAO, with an autoincrement
 * key and five text columns. DaoMaster calls the static createTable and dropTable. The greenDAO
 * base class calls bindValues, readKey, readEntity and updateKeyAfterInsert during inserts,
 * updates and queries. Every per-column step uses the position given by the Properties ordinals,
 * so the column list in the CREATE statement, the bind indexes and the cursor offsets must change
 * together.
 */
package com.uc.searchbox.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.uc.searchbox.db.model.NovelHistory;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class NovelHistoryDao extends AbstractDao<NovelHistory, Long> {

    public static final String TABLENAME = "NOVEL_HISTORY";

    public static class Properties {
        /**
         * Properties let queries name columns without string literals. The fourth argument marks
         * the primary key and the fifth is the SQL column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property author = new Property(2, String.class, "author", false, "AUTHOR");
        public final static Property key = new Property(3, String.class, "key", false, "KEY");
        public final static Property chapterName = new Property(4, String.class, "chapterName", false, "CHAPTER_NAME");
        public final static Property cid = new Property(5, String.class, "cid", false, "CID");
    }

    public NovelHistoryDao(DaoConfig config) {
        super(config);
    }

    public NovelHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, creating over an existing table throws SQLiteException.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'NOVEL_HISTORY' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," +
                "'TITLE' TEXT," +
                "'AUTHOR' TEXT," +
                "'KEY' TEXT," +
                "'CHAPTER_NAME' TEXT," +
                "'CID' TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'NOVEL_HISTORY'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, NovelHistory entity) {
        // Without clearBindings, a reused statement would keep a previous entity's value in any
        // slot skipped below because its field is null.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(3, author);
        }
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(4, key);
        }
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            // Bind slot 5 is ordinal 4 plus one, so chapterName goes to CHAPTER_NAME, the fifth
            // column.
            stmt.bindString(5, chapterName);
        }
        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(6, cid);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The key sits at offset itself. A NULL column gives a null key rather than 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected NovelHistory readEntity(Cursor cursor, int offset) {
        // Column offset+k feeds constructor argument k+1 in NovelHistory's order. For a query
        // whose entity columns start at offset 0, CHAPTER_NAME comes from column 4.
        return new NovelHistory(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected void readEntity(Cursor cursor, NovelHistory entity, int offset) {
        // Overwrites every field of an existing instance, and sets fields whose columns are NULL
        // back to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAuthor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setKey(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChapterName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(NovelHistory entity, long rowId) {
        // Stores the generated row id so the entity carries its key after the insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(NovelHistory entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
