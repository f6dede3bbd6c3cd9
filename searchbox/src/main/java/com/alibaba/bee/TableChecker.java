/*
 * Keeps a per-database cache of table states and brings each table in line with its TableEntry
 * class the first time it is used. State 0 means the table is absent, 1 that it exists but its
 * columns are unchecked, and 2 that it is ready. The first lookup in a database reads
 * sqlite_master once to seed state 1 for every existing table. checkTable creates absent tables
 * with their indexes or appends missing columns, validateTable only appends columns, and
 * handleDropStatement forgets a table so it is rediscovered. All SQL goes back through DBAdapter
 * with a null class, so no check re-enters itself.
 */
package com.alibaba.bee;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.bee.impl.table.TableEntry;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * auto check table
 *
 */
public class TableChecker {

    private DBAdapter                                       mAdapter       = null;
    /**
     * Keyed by tableKey, so the same table name in two databases gets two entries; each
     * AtomicInteger is shared by every caller that looks up that table.
     */
    private ConcurrentHashMap<String, AtomicInteger>        tableStates    = new ConcurrentHashMap<String, AtomicInteger>();
    /**
     * Records databases whose sqlite_master has been read, so that scan runs at most once per
     * database for this checker.
     */
    private ConcurrentHashMap<String, Boolean>              checkedDatabases = new ConcurrentHashMap<String, Boolean>();

    TableChecker(DBAdapter adapter){
        mAdapter = adapter;
    }

    /**
     * Moves the state forward: 0 creates the table, 1 appends missing columns, and either success
     * ends at 2, so later calls return at once. A null class skips all work and returns true even
     * when the table does not exist. Example: a table found in sqlite_master starts at 1; if no
     * columns are missing, addMissingColumns returns 1, the state becomes 2 and the call returns
     * true.
     */
    boolean checkTable(String dbName, Class<? extends TableEntry> clz, String table){
        if (TextUtils.isEmpty(dbName) || TextUtils.isEmpty(table)) {
            Log.v("DBChecker", "check table failed, param is empty " + table);
            return false;
        }
        AtomicInteger state = getTableState(dbName, tableKey(table, dbName));
        if (state.get() == 2 || clz == null) {
            // table exists and ready or no need to auto create
            return true;
        } else if (state.get() == 1) {
            // table exists, only need check column
            int success = addMissingColumns(dbName, clz, table, state);
            if (success == 0) {
                return false;
            }
        } else if (state.get() == 0) {
            // table not exists, create table
            boolean success = createTable(dbName, clz, table, state);
            if (!success) {
                return false;
            }
        }
        state.set(2);
        return true;
    }

    /**
     * Validates that the table exists; if it does, checks its columns
     * @return true if table is ready
     */
    boolean validateTable(String dbName, Class<? extends TableEntry> clz, String table){
        if (TextUtils.isEmpty(dbName) || TextUtils.isEmpty(table)) {
            Log.v("DBChecker", "check table failed, param is empty " + table);
            return false;
        }
        AtomicInteger state = getTableState(dbName, tableKey(table, dbName));
        if (state.get() == 2) {
            return true;
        }
        // table exists, only need check column
        if (clz == null || state.get() != 1) {
            return false;
        }
        int success = addMissingColumns(dbName, clz, table, state);
        if (success > 0) {
            state.set(2);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares column counts only, the probe's column names against the class's ColumnInfo array,
     * on the assumption that the existing columns are the first ones the class declares. With 3
     * existing and 5 declared columns it adds columns[3] and columns[4]. Returns 0 on any failure,
     * 1 when nothing was missing and 2 after adding columns.
     */
    private int addMissingColumns(String dbName, Class<? extends TableEntry> clz, String table, AtomicInteger state){
        Log.v("DBChecker", "check table column " + table);
        int result = 0;
        TableInfo<?> tableInfo = DatabaseUtils.getTableInfo(clz);
        // queryRaw can return null; getColumnNames then throws inside the try, and the outer catch
        // leaves the result at 0.
        Cursor cursor = mAdapter.queryRaw(dbName, null, buildProbeQuery(table), null);
        try {
            String[] originColumns = cursor.getColumnNames();
            ColumnInfo[] columns = tableInfo.getColumns();
            if (originColumns != null && columns != null && columns.length > originColumns.length) {
                // add column in try catch block, will not stop when failed
                Log.v("DBChecker", "exec add table column " + table);
                mAdapter.beginTransaction(dbName);
                try {
                    // Re-read inside the transaction, since another caller may already have moved
                    // this table to state 2.
                    if (state.get() == 1) {
                        for (int i = originColumns.length; i < columns.length; i++) {
                            String addStatement = DatabaseUtils.getAddColumnStatement(table, columns[i]);
                            if (addStatement != null) {
                                mAdapter.execRaw(dbName, addStatement);
                                mAdapter.onAlter(dbName, table);
                            }
                        }
                    }
                    mAdapter.setTransactionSuccessful(dbName);
                } catch (Exception e) {
                    Log.w("DBChecker", "exec add table column failed", e);
                    return result;
                } finally {
                    mAdapter.endTransaction(dbName);
                }
                result = 2;
            } else {
                result = 1;
            }
        } catch (Exception e) {
            Log.w("DBChecker", "exec add table column, query table failed", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Runs the CREATE TABLE and every index statement inside one transaction and returns false
     * when any of them throws; listeners hear of the creation before the transaction commits.
     */
    private boolean createTable(String dbName, Class<? extends TableEntry> clz, String table, AtomicInteger state){
        String createStatement = DatabaseUtils.getCreateTableStatement(clz, table);
        List<String> indexStatements = DatabaseUtils.getCreateIndexStatements(clz, table);
        mAdapter.beginTransaction(dbName);
        try {
            // Checked again inside the transaction, so a table another caller has already created
            // is not created twice.
            if (state.get() == 0) {
                mAdapter.execRaw(dbName, createStatement);
                for (String index : indexStatements) {
                    mAdapter.execRaw(dbName, index);
                }
                Log.v("DBChecker", "create table success " + table);
                state.set(2);
                mAdapter.onCreate(dbName, table);
            }
            mAdapter.setTransactionSuccessful(dbName);
        } catch (Exception e) {
            Log.w("DBChecker", "exec create table failed", e);
            return false;
        } finally {
            mAdapter.endTransaction(dbName);
        }
        return true;
    }

    private static String buildProbeQuery(String table){
        // LIMIT 0, 1 reads at most one row; only the cursor's column names are used.
        return "SELECT * FROM " + table + " LIMIT 0, 1";
    }

    /**
     * The table argument is already a tableKey. A missing or negative state triggers the
     * sqlite_master scan if this database has not been scanned, and a key still absent afterwards
     * gets state 0. putIfAbsent keeps one AtomicInteger per key when threads race. After
     * handleDropStatement removes a key, the database counts as scanned, so the table comes back
     * as 0 and the next checkTable recreates it.
     */
    private AtomicInteger getTableState(String dbName, String table) {
        AtomicInteger state = tableStates.get(table);
        if (state == null || state.get() < 0) {
            // 1. mark database check
            // 2. query all tables in this database
            if (checkedDatabases.get(dbName) == null) {
                Cursor cursor = mAdapter.queryRaw(dbName, null, "SELECT name FROM sqlite_master WHERE type='table'", null);
                Log.v("DBChecker", "check sqlite master " + dbName);
                try {
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            String name = cursor.getString(0);
                            tableStates.putIfAbsent(tableKey(name, dbName), new AtomicInteger(1));
                        }
                    }
                } finally {
                    // Marked in finally, so a scan that throws partway through is not retried.
                    checkedDatabases.put(dbName, true);
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            // table is still not exists
            AtomicInteger newState = new AtomicInteger(0);
            state = tableStates.putIfAbsent(table, newState);
            if (state == null) {
                state = newState;
            }
        }
        return state;
    }

    private static String tableKey(String table, String dbName){
        return table.trim() + "@" + dbName;
    }

    /**
     * Only statements whose first three characters are DRO, in any case, count; DatabaseUtils
     * extracts the table name, and listeners hear of the drop before execRaw has executed the
     * statement.
     */
    void handleDropStatement(String dbName, String statement){
        if (statement != null && statement.length() >= 3) {
            String prefix = statement.substring(0, 3).toUpperCase();
            if ("DRO".equals(prefix)) {
                String table = DatabaseUtils.getTableName(statement);
                if (!TextUtils.isEmpty(table)) {
                    // mark as drop
                    String key = tableKey(table, dbName);
                    tableStates.remove(key);
                    mAdapter.onDrop(dbName, table);
                }
            }
        }
    }

}
