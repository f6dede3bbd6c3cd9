/*
 * Opens the database at DaoMaster's schema version and creates every table on first open;
 * subclasses must supply onUpgrade.
 */
package com.uc.searchbox.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class DatabaseOpenHelper extends SQLiteOpenHelper {

    public DatabaseOpenHelper(Context context, String name, CursorFactory factory) {
        super(context, name, factory, DaoMaster.SCHEMA_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // False, because a new database has no tables yet, so plain CREATE TABLE is used.
        DaoMaster.createAllTables(db, false);
    }
}
