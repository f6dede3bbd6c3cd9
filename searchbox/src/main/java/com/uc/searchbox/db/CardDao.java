/*
 * greenDAO mapping of Card to the CARD table, with eight columns from _id to INIT_VERSION_CODE.
 * The schema statement, bindValues and both readEntity methods list the columns in one order,
 * which the Property ordinals follow. Adding or moving a column therefore means changing all of
 * them together. AbstractDao uses getKey, readKey and updateKeyAfterInsert to keep the entity's id
 * in step with the row's _id.
 */
package com.uc.searchbox.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.uc.searchbox.db.model.Card;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class CardDao extends AbstractDao<Card, Long> {

    public static final String TABLENAME = "CARD";

    /**
     * Each Property gives the ordinal, Java type, field name, whether it is the primary key, and
     * the column name; only Id is the key.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property nameProperty = new Property(1, String.class, "name", false, "NAME");
        public final static Property serverTypeProperty = new Property(2, String.class, "serverType", false, "SERVER_TYPE");
        public final static Property cardOrderProperty = new Property(3, Float.class, "cardOrder", false, "CARD_ORDER");
        public final static Property opTypeProperty = new Property(4, Integer.class, "opType", false, "OP_TYPE");
        public final static Property cardStateProperty = new Property(5, Integer.class, "cardState", false, "CARD_STATE");
        public final static Property contentProperty = new Property(6, String.class, "content", false, "CONTENT");
        public final static Property initVersionCodeProperty = new Property(7, Long.class, "initVersionCode", false, "INIT_VERSION_CODE");
    }

    public CardDao(DaoConfig config) {
        super(config);
    }

    public CardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * CARD_ORDER is a REAL column, so fractional orders can be stored, such as 1.5 between 1 and
     * 2. Every column except _id accepts NULL.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'CARD' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," +
                "'NAME' TEXT," +
                "'SERVER_TYPE' TEXT," +
                "'CARD_ORDER' REAL," +
                "'OP_TYPE' INTEGER," +
                "'CARD_STATE' INTEGER," +
                "'CONTENT' TEXT," +
                "'INIT_VERSION_CODE' INTEGER);");
    }

    /**
     * With ifExists a missing table is not an error; either way the table's rows are gone
     * afterwards.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CARD'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Card entity) {
        // Resets all eight parameters so that any null field is written as SQL NULL rather than a
        // value left from the last bind; a null id leaves _id to AUTOINCREMENT.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String serverType = entity.getServerType();
        if (serverType != null) {
            stmt.bindString(3, serverType);
        }
        Float cardOrder = entity.getCardOrder();
        if (cardOrder != null) {
            // The Float widens exactly to a double for the REAL column, and readEntity narrows it
            // back with getFloat.
            stmt.bindDouble(4, cardOrder);
        }
        Integer opType = entity.getOpType();
        if (opType != null) {
            stmt.bindLong(5, opType);
        }
        Integer cardState = entity.getCardState();
        if (cardState != null) {
            stmt.bindLong(6, cardState);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
        Long initVersionCode = entity.getInitVersionCode();
        if (initVersionCode != null) {
            stmt.bindLong(8, initVersionCode);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, _id.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected Card readEntity(Cursor cursor, int offset) {
        // Reads column offset + i for Property ordinal i and maps NULL to null. With offset 0 on a
        // CARD row, cardOrder comes from column 3 and initVersionCode from column 7.
        return new Card(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
    }

    @Override
    protected void readEntity(Cursor cursor, Card entity, int offset) {
        // Refills an existing Card in place, using the same offsets as the constructor form and
        // overwriting every field, nulls included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setServerType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCardOrder(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setOpType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setCardState(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setInitVersionCode(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
    }

    @Override
    protected Long updateKeyAfterInsert(Card entity, long rowId) {
        // Stores the _id SQLite assigned, so the entity can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Card entity) {
        // A null entity, or one not yet inserted, yields null.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
