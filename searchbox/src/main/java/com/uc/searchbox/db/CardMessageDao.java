/*
 * greenDAO mapping of CardMessage to the CARD_MESSAGE table, with nine columns from _id to
 * CREATE_TIME. bindValues writes an entity's fields into a statement by one-based index, and the
 * readEntity methods read them back by zero-based offset. Both follow the same order as
 * createTable and the Property ordinals. Here CREATE_TIME is TEXT and maps to a String, unlike the
 * INTEGER in BOOKMARK. OP_TYPE is TEXT, where CARD stores it as INTEGER.
 */
package com.uc.searchbox.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.uc.searchbox.db.model.CardMessage;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class CardMessageDao extends AbstractDao<CardMessage, Long> {

    public static final String TABLENAME = "CARD_MESSAGE";

    /**
     * Ordinal i matches bind index i + 1 and cursor offset i; the final argument is the SQL column
     * name.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property cardId = new Property(1, String.class, "cardId", false, "CARD_ID");
        public final static Property cardName = new Property(2, String.class, "cardName", false, "CARD_NAME");
        public final static Property cardType = new Property(3, Integer.class, "cardType", false, "CARD_TYPE");
        public final static Property opType = new Property(4, String.class, "opType", false, "OP_TYPE");
        public final static Property actionType = new Property(5, Integer.class, "actionType", false, "ACTION_TYPE");
        public final static Property action = new Property(6, String.class, "action", false, "ACTION");
        public final static Property count = new Property(7, Integer.class, "count", false, "COUNT");
        public final static Property createTime = new Property(8, String.class, "createTime", false, "CREATE_TIME");
    }

    public CardMessageDao(DaoConfig config) {
        super(config);
    }

    public CardMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * IF NOT EXISTS turns a repeated call on an existing database into a no-op; every column
     * except _id accepts NULL.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'CARD_MESSAGE' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," +
                "'CARD_ID' TEXT," +
                "'CARD_NAME' TEXT," +
                "'CARD_TYPE' INTEGER," +
                "'OP_TYPE' TEXT," +
                "'ACTION_TYPE' INTEGER," +
                "'ACTION' TEXT," +
                "'COUNT' INTEGER," +
                "'CREATE_TIME' TEXT);");
    }

    /**
     * The table name is quoted as in createTable.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CARD_MESSAGE'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CardMessage entity) {
        // Without clearBindings a reused statement would keep the previous entity's value in any
        // slot whose field is now null. After it, null fields are inserted as NULL, and a null id
        // lets AUTOINCREMENT pick _id.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String cardId = entity.getCardId();
        if (cardId != null) {
            stmt.bindString(2, cardId);
        }
        String cardName = entity.getCardName();
        if (cardName != null) {
            stmt.bindString(3, cardName);
        }
        // Integer fields are bound as longs into INTEGER columns, and readEntity narrows them back
        // with getInt.
        Integer cardType = entity.getCardType();
        if (cardType != null) {
            stmt.bindLong(4, cardType);
        }
        String opType = entity.getOpType();
        if (opType != null) {
            stmt.bindString(5, opType);
        }
        Integer actionType = entity.getActionType();
        if (actionType != null) {
            stmt.bindLong(6, actionType);
        }
        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(7, action);
        }
        // count is stored as given, with no range check; null stays NULL.
        Integer count = entity.getCount();
        if (count != null) {
            stmt.bindLong(8, count);
        }
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(9, createTime);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Reads _id at the start of the entity's column block; NULL gives a null key.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected CardMessage readEntity(Cursor cursor, int offset) {
        // Argument order follows the column order: column offset + 4 is OP_TYPE, read as a String,
        // and offset + 5 is ACTION_TYPE, read as an int.
        return new CardMessage(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected void readEntity(Cursor cursor, CardMessage entity, int offset) {
        // Same mapping as the constructor form, but it overwrites every field of an existing
        // entity, nulls included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCardId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCardName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCardType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setOpType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setActionType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setAction(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCount(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setCreateTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected Long updateKeyAfterInsert(CardMessage entity, long rowId) {
        // Copies the new row id into the entity, so a later getKey returns it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(CardMessage entity) {
        // Returns null for a null entity as well as for one that has no id yet.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
