/*
 * Part of the stand-in for the encrypted SQLite engine: an open helper over Android's SQLite. The
 * password is taken and not used, since nothing here encrypts.
 */
package com.alibaba.sqlcrypto.sqlite;

import android.content.Context;

public abstract class SQLiteOpenHelper {
    private final Helper helper;
    private SQLiteDatabase database;

    public SQLiteOpenHelper(Context context, String name, Object factory, int version) {
        helper = new Helper(this, context, name, version);
    }

    public void setPassword(String password) {
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        android.database.sqlite.SQLiteDatabase db = helper.getWritableDatabase();
        if (database == null || database.db != db) {
            database = new SQLiteDatabase(db);
        }
        return database;
    }

    public String getDatabaseName() {
        return helper.getDatabaseName();
    }

    public void setWriteAheadLoggingEnabled(boolean enabled) {
        helper.setWriteAheadLoggingEnabled(enabled);
    }

    public synchronized void close() {
        helper.close();
        database = null;
    }

    public void onConfigure(SQLiteDatabase db) {
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public void onOpen(SQLiteDatabase db) {
    }

    private static class Helper extends android.database.sqlite.SQLiteOpenHelper {
        private final SQLiteOpenHelper outer;

        Helper(SQLiteOpenHelper outer, Context context, String name, int version) {
            super(context, name, null, version);
            this.outer = outer;
        }

        @Override
        public void onConfigure(android.database.sqlite.SQLiteDatabase db) {
            outer.onConfigure(new SQLiteDatabase(db));
        }

        @Override
        public void onCreate(android.database.sqlite.SQLiteDatabase db) {
            outer.onCreate(new SQLiteDatabase(db));
        }

        @Override
        public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
            outer.onUpgrade(new SQLiteDatabase(db), oldVersion, newVersion);
        }

        @Override
        public void onOpen(android.database.sqlite.SQLiteDatabase db) {
            outer.onOpen(new SQLiteDatabase(db));
        }
    }
}
