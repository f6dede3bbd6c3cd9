/*
 * Opens one named SQLite database through the platform open helper and hands out its writable
 * handle for the CipherDatabase interface, always reporting it as unencrypted. Schema creation and
 * upgrade are left empty, so no tables are built here. Write-ahead logging is turned on while
 * configuring, and each open and close is reported to DBAdapter under the database name.
 */
package com.alibaba.bee;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

public class DatabaseHelper extends SQLiteOpenHelper implements CipherDatabase {

    private String databaseName;

    @Override
    public Object getHandle() {
        return getDatabase();
    }

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public DatabaseHelper(Context context, String sqlName) {
        // The version is fixed at 1 with the default cursor factory, so onUpgrade never receives a
        // real migration.
        super(context, sqlName, null, 1);
        databaseName = sqlName;
    }

    public synchronized SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }
    
    @Override
    public final boolean isEncrypted() {
        return false;
    }

    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase) {
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i2) {
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        // From API 16 the helper setting is also stored, and from API 11 WAL is enabled on db directly.
        // Below API 11 WAL stays off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setWriteAheadLoggingEnabled(true);
            db.enableWriteAheadLogging();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            db.enableWriteAheadLogging();
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        DBAdapter.onOpen(databaseName);
    }

    @Override
    public synchronized void close() {
        super.close();
        // DBAdapter is told only after the superclass has closed the database.
        DBAdapter.onClose(databaseName);
    }
	
	
}
