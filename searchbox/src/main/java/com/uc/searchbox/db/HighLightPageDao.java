/*
 * Maps HighLightPage entities to the HIGH_LIGHT_PAGE table with greenDAO. createTable and
 * dropTable manage the table, bindValues writes an entity into an insert or update statement, and
 * the readEntity methods rebuild one from a cursor row. Column order is fixed by the Properties
 * ordinals, which the SQL, the bind indexes and the cursor offsets all follow.
 */
package com.uc.searchbox.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.uc.searchbox.db.model.HighLightPage;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class HighLightPageDao extends AbstractDao<HighLightPage, Long> {

    public static final String TABLENAME = "HIGH_LIGHT_PAGE";

    public static class Properties {
        /**
         * The first argument is the column position. Bind indexes are that ordinal plus one, and
         * cursor columns are offset plus the ordinal.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property url = new Property(1, String.class, "url", false, "URL");
    }

    public HighLightPageDao(DaoConfig config) {
        super(config);
    }

    public HighLightPageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'HIGH_LIGHT_PAGE' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," +
                "'URL' TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'HIGH_LIGHT_PAGE'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, HighLightPage entity) {
        // Clearing first means a null field stays unbound and is written as SQL NULL, not as a
        // value left from the previous entity. With a null id, AUTOINCREMENT picks the key.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected HighLightPage readEntity(Cursor cursor, int offset) {
        return new HighLightPage(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected void readEntity(Cursor cursor, HighLightPage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected Long updateKeyAfterInsert(HighLightPage entity, long rowId) {
        // Copies the new row id into the entity so later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(HighLightPage entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
