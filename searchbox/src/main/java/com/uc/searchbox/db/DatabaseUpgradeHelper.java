/*
 * Adds default card rows after the tables are created, and answers any version change by
 * discarding all stored data.
 */
package com.uc.searchbox.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import com.uc.searchbox.db.cache.CardCache;

/**
 * Fills a new database with the default cards; an upgrade rebuilds the tables.
 */
public class DatabaseUpgradeHelper extends DatabaseOpenHelper {

    public DatabaseUpgradeHelper(Context context, String name, CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
        CardCache.initDefaultCards(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS keeps the drop from failing on a table absent in the old schema. Every row in
        // every table is lost.
        DaoMaster.dropAllTables(db, true);
        // This calls this class's own onCreate, so the default cards are inserted again.
        onCreate(db);
    }
}
