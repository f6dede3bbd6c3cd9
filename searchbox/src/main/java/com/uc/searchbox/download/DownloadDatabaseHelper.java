/*
 * Builds and migrates the SQLite schema for downloads and their request headers, stored in
 * downloads.db at schema version 106. A fresh database and every migration both go through
 * onUpgrade. It normalizes the starting version, then calls applyUpgradeStep once per version in
 * ascending order. Any start below 100 (except 31), and any downgrade, is reset to 99. Steps 100
 * and 101 then drop and recreate both tables, and the later steps add the columns again. Starts
 * from 100 to 105 apply only the steps they lack.
 */
package com.uc.searchbox.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Creates database the first time we try to open it.
 */
final class DownloadDatabaseHelper extends SQLiteOpenHelper {
    public DownloadDatabaseHelper(final Context context) {
        // Version 106 must match the newV that onCreate passes and the highest case in
        // applyUpgradeStep; a higher version with no matching case would reach the default and
        // throw.
        super(context, "downloads.db", null, 106);
    }

    /**
     * Creates database the first time we try to open it.
     */
    @Override
    public void onCreate(final SQLiteDatabase db) {
        if (DownloadConstants.DEBUG) {
            Log.v("DownloadManager", "populating new database");
        }
        // Reuses the migration path from version 0. Since 0 is below 100, it becomes 99, and steps
        // 100 through 106 build the full current schema.
        onUpgrade(db, 0, 106);
    }

    /**
     * Updates the database format when it was created with a different version.
     *
     * Note: to support downgrades, creating a table should always drop it first if it already
     * exists.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db, int oldV, final int newV) {
        // Version 31 skips only step 100, so its existing downloads table is kept and steps 101 to
        // 106 are applied to it.
        if (oldV == 31) {
            // Upgrading from 31 is the same as upgrading from 100.
            oldV = 100;
        } else if (oldV < 100) {
            Log.i("DownloadManager", "Upgrading downloads database from version " + oldV
                    + " to version " + newV + ", which will destroy all old data");
            // Starting at 99 makes the loop run step 100, which drops and recreates downloads and
            // discards its rows.
            oldV = 99;
        } else if (oldV > newV) {
            Log.i("DownloadManager", "Downgrading downloads database from version " + oldV
                    + " (current version is " + newV + "), destroying all old data");
            // Same reset as the branch above: a newer schema is rebuilt from step 100 rather than
            // migrated down.
            oldV = 99;
        }

        // Example: from 103 to 106 the loop applies steps 104, 105 and 106; when oldV already
        // equals newV it runs nothing.
        for (int version = oldV + 1; version <= newV; version++) {
            applyUpgradeStep(db, version);
        }
    }

    /**
     * Each case brings the schema from toVersion - 1 to toVersion, so the cases must stay
     * contiguous from 100 up to the helper's version.
     */
    private void applyUpgradeStep(final SQLiteDatabase db, final int toVersion) {
        switch (toVersion) {
            case 100:
                createDownloadsTable(db);
                break;

            case 101:
                createRequestHeadersTable(db);
                break;

            case 102:
                addColumn(db, "downloads", "is_public_api", "INTEGER NOT NULL DEFAULT 0");
                addColumn(db, "downloads", "allow_roaming", "INTEGER NOT NULL DEFAULT 0");
                addColumn(db, "downloads", "allowed_network_types", "INTEGER NOT NULL DEFAULT 0");
                break;

            case 103:
                addColumn(db, "downloads", "is_visible_in_downloads_ui", "INTEGER NOT NULL DEFAULT 1");
                hideNonPublicDownloads(db);
                break;

            case 104:
                addColumn(db, "downloads", "bypass_recommended_size_limit", "INTEGER NOT NULL DEFAULT 0");
                break;

            case 105:
                fillDefaultColumns(db);
                break;

            case 106:
                addColumn(db, "downloads", "deleted", "BOOLEAN NOT NULL DEFAULT 0");
                break;

            // Reached for any step above 106 or below 100, which aborts the database open.
            default:
                throw new IllegalStateException("Don't know how to upgrade to " + toVersion);
        }
    }

    /**
     * Each value is written and flushed on its own because updateNullColumns takes its WHERE
     * column from the single key present. For example, the first call runs UPDATE downloads SET
     * current_bytes = 0 WHERE current_bytes is null.
     */
    private void fillDefaultColumns(final SQLiteDatabase db) {
        final ContentValues values = new ContentValues();
        values.put("current_bytes", 0);
        updateNullColumns(db, values);
        values.put("total_bytes", -1);
        updateNullColumns(db, values);
        values.put("title", "");
        updateNullColumns(db, values);
        values.put("description", "");
        updateNullColumns(db, values);
    }

    private void updateNullColumns(final SQLiteDatabase db, final ContentValues values) {
        // Requires exactly one entry in values: the WHERE clause uses the first key, and an empty
        // set makes next() throw NoSuchElementException.
        db.update("downloads", values, values.valueSet().iterator().next().getKey() + " is null", null);
        // Leaves values empty for the caller's next put; otherwise the next call would carry two
        // keys and could take the wrong column for its WHERE.
        values.clear();
    }

    private void hideNonPublicDownloads(final SQLiteDatabase db) {
        final ContentValues values = new ContentValues();
        // Runs right after the column is added with default 1, so only rows with a nonzero
        // destination become hidden and the rest stay visible.
        values.put("is_visible_in_downloads_ui", false);
        db.update("downloads", values, "destination != 0", null);
    }

    private void addColumn(final SQLiteDatabase db, final String table, final String column, final String type) {
        db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " " + type);
    }

    private void createDownloadsTable(final SQLiteDatabase db) {
        try {
            // Dropping first lets the rebuild path for old or downgraded versions recreate the
            // table even when it already exists.
            db.execSQL("DROP TABLE IF EXISTS downloads");
            db.execSQL("CREATE TABLE downloads(_id INTEGER PRIMARY KEY AUTOINCREMENT,uri TEXT, method INTEGER, entity TEXT, no_integrity BOOLEAN, hint TEXT, otaupdate BOOLEAN, _data TEXT, mimetype TEXT, destination INTEGER, no_system BOOLEAN, visibility INTEGER, control INTEGER, status INTEGER, numfailed INTEGER, lastmod BIGINT, notificationpackage TEXT, notificationclass TEXT, notificationextras TEXT, cookiedata TEXT, useragent TEXT, referer TEXT, total_bytes INTEGER, current_bytes INTEGER, etag TEXT, uid INTEGER, otheruid INTEGER, title TEXT, description TEXT);");
        } catch (final SQLException ex) {
            Log.e("DownloadManager", "couldn't create table in downloads database");
            // Rethrown after logging so the open fails instead of leaving a database without a
            // downloads table.
            throw ex;
        }
    }

    private void createRequestHeadersTable(final SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS request_headers");
        db.execSQL("CREATE TABLE request_headers(id INTEGER PRIMARY KEY AUTOINCREMENT,download_id INTEGER NOT NULL,header TEXT NOT NULL,value TEXT NOT NULL);");
    }
}
