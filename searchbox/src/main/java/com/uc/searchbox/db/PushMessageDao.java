/*
 * Persists PushMessage records in the PUSH_MESSAGE table via greenDAO. It has one text column for
 * the message id, five integer columns for the channel, the type and the arrived, show and read
 * markers, and a CREATE_TIME integer. DaoMaster calls the static table methods, and the base class
 * calls the rest while writing statements and reading cursor rows. Each column's position comes
 * from its Properties ordinal, which the DDL, the bind slots and the cursor offsets all follow. A
 * column added anywhere must be added at the same place in all of them.
 */
package com.uc.searchbox.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.uc.searchbox.db.model.PushMessage;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class PushMessageDao extends AbstractDao<PushMessage, Long> {

    public static final String TABLENAME = "PUSH_MESSAGE";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property msgId = new Property(1, String.class, "msgId", false, "MSG_ID");
        /**
         * Five properties are Integer and createTime is Long; all six map to INTEGER columns.
         */
        public final static Property smPushChannel = new Property(2, Integer.class, "smPushChannel", false, "SM_PUSH_CHANNEL");
        public final static Property type = new Property(3, Integer.class, "type", false, "TYPE");
        public final static Property arrived = new Property(4, Integer.class, "arrived", false, "ARRIVED");
        public final static Property show = new Property(5, Integer.class, "show", false, "SHOW");
        public final static Property read = new Property(6, Integer.class, "read", false, "READ");
        public final static Property createTime = new Property(7, Long.class, "createTime", false, "CREATE_TIME");
    }

    public PushMessageDao(DaoConfig config) {
        super(config);
    }

    public PushMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists false, the statement throws SQLiteException when the table already
        // exists. A brand-new database never hits this in onCreate.
        db.execSQL("CREATE TABLE " + constraint + "'PUSH_MESSAGE' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," +
                "'MSG_ID' TEXT," +
                "'SM_PUSH_CHANNEL' INTEGER," +
                "'TYPE' INTEGER," +
                "'ARRIVED' INTEGER," +
                "'SHOW' INTEGER," +
                "'READ' INTEGER," +
                "'CREATE_TIME' INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PUSH_MESSAGE'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PushMessage entity) {
        // Cleared first so a null field is sent as SQL NULL, not whatever the statement held from
        // its last use.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(2, msgId);
        }
        Integer smPushChannel = entity.getSmPushChannel();
        if (smPushChannel != null) {
            // Integer values widen to long for bindLong. Slot 3 is ordinal 2 plus one, the
            // SM_PUSH_CHANNEL column.
            stmt.bindLong(3, smPushChannel);
        }
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(4, type);
        }
        Integer arrived = entity.getArrived();
        if (arrived != null) {
            stmt.bindLong(5, arrived);
        }
        Integer show = entity.getShow();
        if (show != null) {
            stmt.bindLong(6, show);
        }
        Integer read = entity.getRead();
        if (read != null) {
            stmt.bindLong(7, read);
        }
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            // createTime is the eighth slot, ordinal 7.
            stmt.bindLong(8, createTime);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // A NULL key column yields null instead of 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected PushMessage readEntity(Cursor cursor, int offset) {
        // Reads eight columns starting at offset: offsets 2 to 6 go through getInt into the
        // Integer fields, and offset 7 goes through getLong. With offset 0, a row with READ stored
        // as 1 gives read = 1, and a NULL there gives read = null, not 0.
        return new PushMessage(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
    }

    @Override
    protected void readEntity(Cursor cursor, PushMessage entity, int offset) {
        // Uses the same column mapping as the constructor form, applied to an existing instance,
        // and overwrites every field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSmPushChannel(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setArrived(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setShow(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setRead(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setCreateTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
    }

    @Override
    protected Long updateKeyAfterInsert(PushMessage entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(PushMessage entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
