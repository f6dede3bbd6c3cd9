/*
 * A version-1 SQLiteOpenHelper whose single table is created by onCreate when the database is
 * first opened, and which is written only through saveHistory.
 */
package com.ali.user.mobile.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.login.history.LoginHistory;

/**
 * The accounts that have logged in on this device, one row per account with its last login.
 */
public class LoginHistoryOperater extends SQLiteOpenHelper {

    /**
     * Uses the context stored in DataProviderFactory, so setContext on the provider must come
     * before this constructor.
     */
    public LoginHistoryOperater() {
        this(DataProviderFactory.getApplicationContext());
    }

    LoginHistoryOperater(Context context) {
        super(context, "aliuser_login_history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE login_history (login_account TEXT PRIMARY KEY, login_time INTEGER, login_type TEXT)");
    }

    /**
     * Empty: the version stays at 1, so Android has no reason to call it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void saveHistory(LoginHistory history) {
        ContentValues values = new ContentValues();
        values.put("login_account", history.loginAccount);
        values.put("login_time", history.loginTime);
        values.put("login_type", history.loginType);
        // getWritableDatabase opens the database, creating it first if needed; CONFLICT_REPLACE
        // removes any existing row with the same login_account before inserting, so saving an
        // account a second time overwrites its time and type.
        getWritableDatabase().insertWithOnConflict("login_history", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
