/*
 * Sets up the greenDAO schema for six entity tables. The static helpers create or drop every
 * table, and the constructor registers each DAO class so the base class builds the per-DAO config
 * map that newSession hands to each DaoSession. A DAO added to the schema must go into all three
 * lists here and into DaoSession.
 */
package com.uc.searchbox.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {

    /**
     * Passed to the base class and to SQLiteOpenHelper. Raising it makes DatabaseUpgradeHelper
     * drop and recreate all tables.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        CardDao.createTable(db, ifNotExists);
        BookmarkDao.createTable(db, ifNotExists);
        HighLightPageDao.createTable(db, ifNotExists);
        CardMessageDao.createTable(db, ifNotExists);
        PushMessageDao.createTable(db, ifNotExists);
        NovelHistoryDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        CardDao.dropTable(db, ifExists);
        BookmarkDao.dropTable(db, ifExists);
        HighLightPageDao.dropTable(db, ifExists);
        CardMessageDao.dropTable(db, ifExists);
        PushMessageDao.dropTable(db, ifExists);
        NovelHistoryDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(CardDao.class);
        registerDaoClass(BookmarkDao.class);
        registerDaoClass(HighLightPageDao.class);
        registerDaoClass(CardMessageDao.class);
        registerDaoClass(PushMessageDao.class);
        registerDaoClass(NovelHistoryDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
