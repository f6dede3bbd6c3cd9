/*
 * Routes every table read, write, transaction and raw statement for a named database to either an
 * encrypted or a platform SQLite handle, chosen per database by the helper cached in a static map.
 * Before writes, a TableChecker makes sure the target table exists and has every column its
 * TableEntry class describes, creating or altering it on demand. Reads pass only when the table is
 * already known to exist, and its missing columns are added first if needed. The checker calls
 * back into this class for its own queries, statements and transactions, and reports creations,
 * alterations and drops through the table listener hooks. Database helpers report open and close
 * through the static status hooks.
 */
package com.alibaba.bee;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.bee.impl.table.TableEntry;
import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileFilter;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DBAdapter {

    /**
     * Static, so every DBAdapter instance shares one helper per database name; whichever adapter
     * first touches a name fixes whether that database is encrypted and with which password.
     */
    private static final ConcurrentHashMap<String, CipherDatabase<?>> databases  = new ConcurrentHashMap<String, CipherDatabase<?>>();
    /**
     * Copy-on-write lists let listeners be added or removed while a notification loop is
     * iterating, without locking; like the helper map they are shared by all instances.
     */
    private static final List<DBTableListener>                        tableListeners = new CopyOnWriteArrayList<DBTableListener>();
    private static final List<DBStatusListener>                       statusListeners = new CopyOnWriteArrayList<DBStatusListener>();
    private Context                                                   mContext;
    private TableChecker                                              checker;
    /**
     * Read when a database helper is first created and by deleteDatabase; changing it later does
     * not convert databases that are already cached.
     */
    private boolean                                                   cryptEnabled   = false;
    private CipherGenerator                                           cipherGenerator;

    /**
     * Keeps the application context so the adapter does not hold on to an Activity; the checker is
     * given this adapter so its probes and DDL go through the same code paths.
     */
    public DBAdapter(Context context){
        mContext = context.getApplicationContext();
        checker = new TableChecker(this);
    }

    /**
     * check sqlcrypto so and pre enable crypt
     */
    public void setCryptEnabled(boolean enable, CipherGenerator cipherGenerator){
        // Both fields change only when the encrypting library reports itself usable; otherwise, or
        // when that check throws any Throwable such as a link error, the previous settings stay
        // and databases open unencrypted. Call it before the first operation on a database name,
        // since helpers are created once.
        try {
            if (SQLiteDatabase.isDatabaseEnabled()) {
                cryptEnabled = enable;
                this.cipherGenerator = cipherGenerator;
            }
        } catch (Throwable e) {
            Log.e("DBAdapter", "sqlcrypto db disabled");
        }
    }

    public void addTableListener(DBTableListener listener){
        if (listener != null) {
            tableListeners.add(listener);
        }
    }

    public void removeTableListener(DBTableListener listener){
        if (listener != null) {
            tableListeners.remove(listener);
        }
    }

    public void addStatusListener(DBStatusListener listener){
        if (listener != null) {
            statusListeners.add(listener);
        }
    }

    public void removeStatusListener(DBStatusListener listener){
        if (listener != null) {
            statusListeners.remove(listener);
        }
    }

    private boolean isCryptEnabled(){
        return cryptEnabled;
    }

    /**
     * Uses validateTable, which never creates a table, so a table the checker does not know to
     * exist makes this return null instead of a cursor. On the encrypted handle a SQLException
     * triggers one identical retry and then null; on the platform handle the exception reaches the
     * caller.
     */
    public Cursor query(String dbName, Class<? extends TableEntry> clz, String table, String[] columns,
                        String selection, String[] selectionArgs, String orderBy, String limit){
        if (!checker.validateTable(dbName, clz, table)) {
            return null;
        }
        CipherDatabase<?> db = getDatabaseHelper(dbName);
        if (db.isEncrypted()) {
            SQLiteDatabase database = (SQLiteDatabase) db.getHandle();
            try {
                return database.query(table, columns, selection, selectionArgs, null, null, orderBy, limit);
            } catch (SQLException e) {
                e.printStackTrace();
                try {
                    return database.query(table, columns, selection, selectionArgs, null, null, orderBy, limit);
                } catch (SQLException ie) {
                    ie.printStackTrace();
                    return null;
                }
            }
        } else {
            return ((android.database.sqlite.SQLiteDatabase) db.getHandle()).query(table, columns, selection, selectionArgs, null, null, orderBy, limit);
        }
    }

    /**
     * Same flow as the other query, with distinct, groupBy and having passed through unchanged.
     */
    public Cursor query(String dbName, Class<? extends TableEntry> clz, boolean distinct, String table, String[] columns,
                        String selection, String[] selectionArgs, String groupBy, String having,
                        String orderBy, String limit){
        if (!checker.validateTable(dbName, clz, table)) {
            return null;
        }
        CipherDatabase<?> db = getDatabaseHelper(dbName);
        if (db.isEncrypted()) {
            SQLiteDatabase database = (SQLiteDatabase) db.getHandle();
            try {
                return database.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            } catch (SQLException e) {
                e.printStackTrace();
                try {
                    return database.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
                } catch (SQLException ie) {
                    ie.printStackTrace();
                    return null;
                }
            }
        } else {
            return ((android.database.sqlite.SQLiteDatabase) db.getHandle()).query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        }
    }

    /**
     * With a null class the table check is skipped entirely; TableChecker relies on this to run
     * its probe and sqlite_master queries without re-entering itself. Otherwise DatabaseUtils
     * extracts the table name from the SQL text, and that table is validated as in query.
     */
    public Cursor queryRaw(String dbName, Class<? extends TableEntry> clz, String sql, String[] selectionArgs){
        if (clz != null && !checker.validateTable(dbName, clz, DatabaseUtils.getTableName(sql))) {
            return null;
        }
        CipherDatabase<?> db = getDatabaseHelper(dbName);
        if (db.isEncrypted()) {
            SQLiteDatabase database = (SQLiteDatabase) db.getHandle();
            try {
                return database.rawQuery(sql, selectionArgs);
            } catch (SQLException e) {
                e.printStackTrace();
                try {
                    return database.rawQuery(sql, selectionArgs);
                } catch (SQLException ie) {
                    ie.printStackTrace();
                    return null;
                }
            }
        } else {
            return ((android.database.sqlite.SQLiteDatabase) db.getHandle()).rawQuery(sql, selectionArgs);
        }
    }

    /**
     * checkTable may create the table and its indexes, or add missing columns, before the insert;
     * if that fails, 0 is returned and nothing is written. Otherwise the value is the row id from
     * the underlying insert.
     */
    public long insert(String dbName, Class<? extends TableEntry> clz, String table, ContentValues values){
        if (!checker.checkTable(dbName, clz, table)) {
            return 0;
        }
        CipherDatabase<?> db = getDatabaseHelper(dbName);
        if (db.isEncrypted()) {
            return ((SQLiteDatabase) db.getHandle()).insert(table, null, values);
        } else {
            return ((android.database.sqlite.SQLiteDatabase) db.getHandle()).insert(table, null, values);
        }
    }

    /**
     * Same table check as insert; conflictAlgorithm is handed unchanged to the underlying
     * insertWithOnConflict.
     */
    @TargetApi(8)
    public long insertWithOnConflict(String dbName, Class<? extends TableEntry> clz, String table, ContentValues values, int conflictAlgorithm){
        if (!checker.checkTable(dbName, clz, table)) {
            return 0;
        }
        CipherDatabase<?> db = getDatabaseHelper(dbName);
        if (db.isEncrypted()) {
            return ((SQLiteDatabase) db.getHandle()).insertWithOnConflict(table, null, values, conflictAlgorithm);
        } else {
            return ((android.database.sqlite.SQLiteDatabase) db.getHandle()).insertWithOnConflict(table, null, values, conflictAlgorithm);
        }
    }

    /**
     * Same check as insert, followed by the library's replace of a conflicting row.
     */
    public long replace(String dbName, Class<? extends TableEntry> clz, String table, ContentValues values){
        if (!checker.checkTable(dbName, clz, table)) {
            return 0;
        }
        CipherDatabase<?> db = getDatabaseHelper(dbName);
        if (db.isEncrypted()) {
            return ((SQLiteDatabase) db.getHandle()).replace(table, null, values);
        } else {
            return ((android.database.sqlite.SQLiteDatabase) db.getHandle()).replace(table, null, values);
        }
    }

    /**
     * Returns the number of rows changed, or 0 when the table check fails, which a caller cannot
     * tell apart from an update that matched no rows.
     */
    public int update(String dbName, Class<? extends TableEntry> clz, String table, ContentValues values,
                      String whereClause, String[] whereArgs){
        if (!checker.checkTable(dbName, clz, table)) {
            return 0;
        }
        CipherDatabase<?> db = getDatabaseHelper(dbName);
        if (db.isEncrypted()) {
            return ((SQLiteDatabase) db.getHandle()).update(table, values, whereClause, whereArgs);
        } else {
            return ((android.database.sqlite.SQLiteDatabase) db.getHandle()).update(table, values, whereClause, whereArgs);
        }
    }

    @TargetApi(8)
    public int updateWithOnConflict(String dbName, Class<? extends TableEntry> clz, String table, ContentValues values,
                                    String whereClause, String[] whereArgs, int conflictAlgorithm){
        if (!checker.checkTable(dbName, clz, table)) {
            return 0;
        }
        CipherDatabase<?> db = getDatabaseHelper(dbName);
        if (db.isEncrypted()) {
            return ((SQLiteDatabase) db.getHandle()).updateWithOnConflict(table, values, whereClause, whereArgs, conflictAlgorithm);
        } else {
            return ((android.database.sqlite.SQLiteDatabase) db.getHandle()).updateWithOnConflict(table, values, whereClause, whereArgs, conflictAlgorithm);
        }
    }

    /**
     * Same 0-on-failed-check rule as update, here counting deleted rows.
     */
    public int delete(String dbName, Class<? extends TableEntry> clz, String table, String whereClause, String[] whereArgs){
        if (!checker.checkTable(dbName, clz, table)) {
            return 0;
        }
        CipherDatabase<?> db = getDatabaseHelper(dbName);
        if (db.isEncrypted()) {
            return ((SQLiteDatabase) db.getHandle()).delete(table, whereClause, whereArgs);
        } else {
            return ((android.database.sqlite.SQLiteDatabase) db.getHandle()).delete(table, whereClause, whereArgs);
        }
    }

    /**
     * The checker sees the statement before it runs, so a DROP clears the table's cached state and
     * the next checked access to that table rediscovers whether it exists.
     */
    public void execRaw(String dbName, String sql){
        checker.handleDropStatement(dbName, sql);
        CipherDatabase<?> db = getDatabaseHelper(dbName);
        if (db.isEncrypted()) {
            ((SQLiteDatabase) db.getHandle()).execSQL(sql);
        } else {
            ((android.database.sqlite.SQLiteDatabase) db.getHandle()).execSQL(sql);
        }
    }

    /**
     * Bound-argument form of execRaw, with the same drop handling first.
     */
    public void execRaw(String dbName, String sql, Object[] args){
        checker.handleDropStatement(dbName, sql);
        CipherDatabase<?> db = getDatabaseHelper(dbName);
        if (db.isEncrypted()) {
            ((SQLiteDatabase) db.getHandle()).execSQL(sql, args);
        } else {
            ((android.database.sqlite.SQLiteDatabase) db.getHandle()).execSQL(sql, args);
        }
    }

    /**
     * With a class given, checkTable runs first so the table and its columns exist before the
     * statement is compiled; its result is not consulted. The returned wrapper hides which SQLite
     * implementation produced the statement.
     */
    public SQLiteStatement compileStatement(String dbName, Class<? extends TableEntry> clz, String sql){
        if (clz != null) {
            checker.checkTable(dbName, clz, DatabaseUtils.getTableName(sql));
        }
        CipherDatabase<?> db = getDatabaseHelper(dbName);
        if (db.isEncrypted()) {
            com.alibaba.sqlcrypto.sqlite.SQLiteStatement statement = ((SQLiteDatabase) db.getHandle()).compileStatement(sql);
            return new EncryptedSQLiteStatementWrapper(statement);
        } else {
            android.database.sqlite.SQLiteStatement statement = ((android.database.sqlite.SQLiteDatabase) db.getHandle()).compileStatement(sql);
            return new SQLiteStatementWrapper(statement);
        }
    }

    /**
     * Runs r inside one transaction. If r returns normally the transaction is marked successful
     * and endTransaction in the finally block commits it. If r throws, endTransaction rolls back
     * and the exception propagates, so whenever this method returns, the result is true. The
     * caller's listener is wrapped in the listener type of the matching library.
     */
    public boolean execInTransaction(String dbName, Runnable r, final SQLiteTransactionListener listener){
        CipherDatabase<?> db = getDatabaseHelper(dbName);
        if (db.isEncrypted()) {
            SQLiteDatabase database = (SQLiteDatabase) db.getHandle();
            if (listener == null) {
                database.beginTransaction();
            } else {
                // Forwards each callback to the caller's listener, because the encrypted library
                // defines its own listener interface.
                database.beginTransactionWithListener(new com.alibaba.sqlcrypto.sqlite.SQLiteTransactionListener() {
                    @Override
                    public void onBegin() {
                        listener.onBegin();
                    }

                    @Override
                    public void onCommit() {
                        listener.onCommit();
                    }

                    @Override
                    public void onRollback() {
                        listener.onRollback();
                    }
                });
            }
            try {
                r.run();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } else {
            android.database.sqlite.SQLiteDatabase database = (android.database.sqlite.SQLiteDatabase) db.getHandle();
            if (listener == null) {
                database.beginTransaction();
            } else {
                database.beginTransactionWithListener(new android.database.sqlite.SQLiteTransactionListener() {
                    @Override
                    public void onBegin() {
                        listener.onBegin();
                    }

                    @Override
                    public void onCommit() {
                        listener.onCommit();
                    }

                    @Override
                    public void onRollback() {
                        listener.onRollback();
                    }
                });
            }
            try {
                r.run();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
        return true;
    }

    /**
     * These three calls must be paired on the same database name: begin first,
     * setTransactionSuccessful only after the work succeeded, then endTransaction in a finally
     * block, as addMissingColumns and createTable do.
     */
    public void beginTransaction(String dbName){
        CipherDatabase<?> db = getDatabaseHelper(dbName);
        if (db.isEncrypted()) {
            ((SQLiteDatabase) db.getHandle()).beginTransaction();
        } else {
            ((android.database.sqlite.SQLiteDatabase) db.getHandle()).beginTransaction();
        }
    }

    public void setTransactionSuccessful(String dbName){
        CipherDatabase<?> db = getDatabaseHelper(dbName);
        if (db.isEncrypted()) {
            ((SQLiteDatabase) db.getHandle()).setTransactionSuccessful();
        } else {
            ((android.database.sqlite.SQLiteDatabase) db.getHandle()).setTransactionSuccessful();
        }
    }

    public void endTransaction(String dbName){
        CipherDatabase<?> db = getDatabaseHelper(dbName);
        if (db.isEncrypted()) {
            ((SQLiteDatabase) db.getHandle()).endTransaction();
        } else {
            ((android.database.sqlite.SQLiteDatabase) db.getHandle()).endTransaction();
        }
    }

    public String getPath(String dbName){
        CipherDatabase<?> db = getDatabaseHelper(dbName);
        String path = null;
        if (db.isEncrypted()) {
            path = ((SQLiteDatabase) db.getHandle()).getPath();
        } else {
            path = ((android.database.sqlite.SQLiteDatabase) db.getHandle()).getPath();
        }
        return path;
    }

    /**
     * Picks the deletion routine from this adapter's cryptEnabled flag, not from how the file was
     * opened. Below Jelly Bean it deletes by hand and returns true if any single file was removed.
     * For app.db that covers app.db, app.db-journal, app.db-shm, app.db-wal and every sibling
     * whose name starts with app.db-mj.
     */
    public boolean deleteDatabase(File file){
        boolean ret;
        if (cryptEnabled) {
            ret = SQLiteDatabase.deleteDatabase(file);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ret = android.database.sqlite.SQLiteDatabase.deleteDatabase(file);
        } else {
            if (file == null) {
                throw new IllegalArgumentException("file must not be null");
            }

            // Each delete result is ORed in, so a companion file that does not exist does not turn
            // the whole call into a failure.
            ret = false;
            ret |= file.delete();
            ret |= new File(file.getPath() + "-journal").delete();
            ret |= new File(file.getPath() + "-shm").delete();
            ret |= new File(file.getPath() + "-wal").delete();

            File dir = file.getParentFile();
            if (dir != null) {
                final String prefix = file.getName() + "-mj";
                File[] files = dir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File candidate) {
                        return candidate.getName().startsWith(prefix);
                    }
                });
                // listFiles returns null when the directory cannot be listed, so the loop is
                // guarded.
                if (files != null) {
                    for (File masterJournal : files) {
                        ret |= masterJournal.delete();
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Returns the encrypted library's native handle for the file at the context's database path,
     * or -1 for an unencrypted database.
     */
    public int getSqliteHandler(String dbName){
        CipherDatabase<?> db = getDatabaseHelper(dbName);
        if (db.isEncrypted()) {
            File file = mContext.getDatabasePath(dbName);
            if (file != null) {
                return SQLiteDatabase.getSqliteHandler(file.getAbsolutePath());
            } else {
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * Lookup, creation and insertion happen under one lock on the map, so concurrent first calls
     * for the same name cannot build two helpers; this class never removes entries. A null or
     * empty name is rejected with NullPointerException.
     */
    private CipherDatabase<?> getDatabaseHelper(String dbName){
        if (TextUtils.isEmpty(dbName)) {
            throw new NullPointerException("Database name cannot be null.");
        }
        synchronized (databases) {
            CipherDatabase<?> dbHelper = databases.get(dbName);
            if (dbHelper == null) {
                if (isCryptEnabled()) {
                    dbHelper = new EncryptedDatabaseHelper(mContext, dbName);
                    // Falls back to a key derived from device build properties when no generator
                    // was supplied; the password is generated once per helper, at creation.
                    if (cipherGenerator == null) {
                        cipherGenerator = new DeviceCipherGenerator();
                    }
                    ((EncryptedDatabaseHelper) dbHelper).setPassword(cipherGenerator.generate());
                } else {
                    dbHelper = new DatabaseHelper(mContext, dbName);
                }
                databases.put(dbName, dbHelper);
                Log.v("DBAdapter", "init database " + dbName);
            }
            return dbHelper;
        }
    }

    /**
     * Package-private hooks that TableChecker calls after it creates, alters or drops a table; the
     * isEmpty test only skips creating an iterator when nobody is listening.
     */
    void onCreate(String dbName, String tableName){
        if (!tableListeners.isEmpty()) {
            for (DBTableListener listener : tableListeners) {
                listener.onCreate(dbName, tableName);
            }
        }
    }

    void onAlter(String dbName, String tableName){
        if (!tableListeners.isEmpty()) {
            for (DBTableListener listener : tableListeners) {
                listener.onAlter(dbName, tableName);
            }
        }
    }

    void onDrop(String dbName, String tableName){
        if (!tableListeners.isEmpty()) {
            for (DBTableListener listener : tableListeners) {
                listener.onDrop(dbName, tableName);
            }
        }
    }

    /**
     * Static because database helpers call it without an adapter reference, so listeners
     * registered through any adapter instance are notified.
     */
    static void onOpen(String dbName){
        if (!statusListeners.isEmpty()) {
            for (DBStatusListener listener : statusListeners) {
                listener.onOpen(dbName);
            }
        }
    }

    static void onClose(String dbName){
        if (!statusListeners.isEmpty()) {
            for (DBStatusListener listener : statusListeners) {
                listener.onClose(dbName);
            }
        }
    }
}
