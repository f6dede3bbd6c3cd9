/*
 * Opens a named database through the encrypting SQLite library at fixed schema version 1, with no
 * create or upgrade work, since TableChecker creates and alters tables on demand. It hands out its
 * writable database as the handle DBAdapter casts, and it turns on write-ahead logging in
 * onConfigure. It reports open and close to DBAdapter's status listeners.
 */
package com.alibaba.bee;

import android.content.Context;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alibaba.sqlcrypto.sqlite.SQLiteOpenHelper;

public class EncryptedDatabaseHelper extends SQLiteOpenHelper implements CipherDatabase {

    public EncryptedDatabaseHelper(Context context, String name) {
        super(context, name, null, 1);
    }

    @Override
    public Object getHandle() {
        return getDatabase();
    }

    public synchronized SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    @Override
    public final boolean isEncrypted() {
        return true;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {

    }

    @Override
    public final void onUpgrade(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        setWriteAheadLoggingEnabled(true);
    }

    @Override
    public void onOpen(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase db) {
        DBAdapter.onOpen(getDatabaseName());
    }

    /**
     * Listeners are told only after the underlying close has run.
     */
    @Override
    public synchronized void close() {
        super.close();
        DBAdapter.onClose(super.getDatabaseName());
    }
}
