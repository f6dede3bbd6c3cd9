package com.alibaba.bee;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alibaba.bee.impl.table.TableEntry;

import java.io.File;

/**
 * Process-wide facade. Every call goes to one shared DBAdapter, and sqlName picks the database.
 * init must run first: until then mAdapter is null and any other method except
 * deleteDatabase(null) throws NullPointerException.
 */
public class DBManager {
	
	private DBAdapter mAdapter = null;
	
	
	private DBManager() {
		
	}
	
	public static DBManager getInstance() {
		return InstanceHolder.sInstance;
	}
	
	/**
	 * The holder class is initialized on the first getInstance call, so the instance is created
	 * lazily and exactly once without explicit locking.
	 */
	private static class InstanceHolder {
		
		public static DBManager sInstance = new DBManager();
		
		private InstanceHolder() {
			
		}
	}
	
	/**
	 * Only the first call creates the adapter, and later calls keep that adapter even with another
	 * Context. The method is synchronized so that concurrent first calls cannot create two
	 * adapters.
	 */
	public synchronized void init(Context context) {
		if (mAdapter == null) {
            mAdapter = new DBAdapter(context);
        }
	}
	
	public void setCryptEnabled(boolean enabled) {
		// Passes no generator; DBAdapter decides what a null generator means.
		setCryptEnabled(enabled, null);
	}

	public void setCryptEnabled(boolean enabled, CipherGenerator generator) {
		mAdapter.setCryptEnabled(enabled, generator);
	}

    /**
     * Shorter form without distinct, limit or offset; the parameters mean the same as in the full
     * overload below.
     */
    public Cursor query(String sqlName, Class<? extends TableEntry> tableClass, String selection,
            String[] selectionArgs, String groupBy, String[] columns, String having,
            String orderBy) {
        return mAdapter.query(sqlName, tableClass, selection, selectionArgs, groupBy, columns, having, orderBy);
    }

    /**
     * @param distinct true if you want each row to be unique, false otherwise.
     * @param selection A filter declaring which rows to return, formatted as an SQL WHERE clause
     *            (excluding the WHERE itself). Passing null will return all rows for the given
     *            table.
     * @param selectionArgs You may include ?s in selection, which will be replaced by the values
     *            from selectionArgs, in order that they appear in the selection. The values will be
     *            bound as Strings.
     * @param groupBy A filter declaring how to group rows, formatted as an SQL GROUP BY clause
     *            (excluding the GROUP BY itself). Passing null will cause the rows to not be
     *            grouped.
     * @param columns A list of which columns to return. Passing null will return all columns, which
     *            is discouraged to prevent reading data from storage that isn't going to be used.
     * @param having A filter declare which row groups to include in the cursor, if row grouping is
     *            being used, formatted as an SQL HAVING clause (excluding the HAVING itself).
     *            Passing null will cause all row groups to be included, and is required when row
     *            grouping is not being used.
     * @param orderBy How to order the rows, formatted as an SQL ORDER BY clause (excluding the
     *            ORDER BY itself). Passing null will use the default sort order, which may be
     *            unordered.
     * @param limit Limits the number of rows returned by the query, formatted as LIMIT clause.
     *            Passing null denotes no LIMIT clause.
     * @param offset Specifies the offset of the first row to return
     * @return A {@link Cursor} object, which is positioned before the first entry. Note that
     *         {@link Cursor}s are not synchronized, see the documentation for more details.
     */
    public Cursor query(String sqlName, Class<? extends TableEntry> tableClass, boolean distinct, String selection,
            String[] selectionArgs, String groupBy, String[] columns, String having,
            String orderBy, String limit, String offset) {
        return mAdapter.query(sqlName, tableClass, distinct, selection, selectionArgs, groupBy,
                columns, having, orderBy, limit, offset);
    }

    public Cursor queryRaw(String sqlName, Class<? extends TableEntry> tableClass, String sql, String[] selectionArgs) {
        return mAdapter.queryRaw(sqlName, tableClass, sql, selectionArgs);
    }

    /**
     * @param nullColumnHack 由于大多数支持SQL语句不支持插入一个完全空的行，如INSERT INTO
     *            table_name() values()，此时，空值列(null)的名字必须通过此参数指定。如果，你没有指定一个空值，在values参数为空或值为0个的时候
     *            会出现异常。此时，值为null，列不必须为"not null"。列可以用null值插入。
     * @param values Map containing initial column values for the row. The keys should be the
     *            column names and the values the column values
     */
    public long insert(String sqlName, Class<? extends TableEntry> tableClass, String nullColumnHack, ContentValues values) {
        return mAdapter.insert(sqlName, tableClass, nullColumnHack, values);
    }
    
    /**
     * conflictAlgorithm is handed through unchanged to the adapter.
     */
    public long insertWithOnConflict(String sqlName, Class<? extends TableEntry> tableClass, String nullColumnHack, ContentValues initialValues,
            int conflictAlgorithm) {
        return mAdapter.insertWithOnConflict(sqlName, tableClass, nullColumnHack, initialValues, conflictAlgorithm);
    }

    /**
     * @param nullColumnHack 由于对于大多数SQL数据库，我们不能插入空的行，因此，如果“values”为null或空的时候，我们需要一个列的名称，即使他们希望插入一个完整的行。
     * @param initialValues this map contains the initial column values for the row. The keys should
     *            be the column names and the values the column values
     */
    public long replace(String sqlName, Class<? extends TableEntry> tableClass, String nullColumnHack, ContentValues initialValues) {
        return mAdapter.replace(sqlName, tableClass, nullColumnHack, initialValues);
    }

    /**
     * @param whereClause 更新可选条件语句，可以允许调用者像 "String.format(
     *            "SELECT * FROM %s WHERE %s=?", table, pkColumn)"一样指定  表中的名字，
     *            并且将whereClause设置为两个值"name=? AND age=?"在whereArgs中进行传值"".
     * @param whereArgs You may include ?s in the where clause, which will be replaced by the values
     *            from whereArgs
     */
    public int update(String sqlName, Class<? extends TableEntry> tableClass, String nullColumnHack, ContentValues values, String whereClause,
            String[] whereArgs) {
        return mAdapter.update(sqlName, tableClass, nullColumnHack, values, whereClause, whereArgs);
    }

    /**
     * @param whereClause 更新可选条件语句，可以允许调用者像 "String.format(
     *            "SELECT * FROM %s WHERE %s=?", table, pkColumn)"一样指定  表中的名字，
     *            并且将whereClause设置为两个值"name=? AND age=?"在whereArgs中进行传值"".
     * @param whereArgs You may include ?s in the where clause, which will be replaced by the values
     *            from whereArgs
     */
    public int updateWithOnConflict(String sqlName, Class<? extends TableEntry> tableClass,
    		String nullColumnHack, ContentValues initialValues,
            String whereClause, String[] whereArgs, int conflictAlgorithm) {
        return mAdapter.updateWithOnConflict(sqlName, tableClass, nullColumnHack, initialValues, whereClause, whereArgs,
                conflictAlgorithm);
    }

    /**
     * @param whereClause 更新可选条件语句，可以允许调用者像 "String.format(
     *            "SELECT * FROM %s WHERE %s=?", table, pkColumn)"一样指定  表中的名字，
     *            并且将whereClause设置为两个值"name=? AND age=?"在whereArgs中进行传值".
     */
    public int delete(String sqlName, Class<? extends TableEntry> tableClass, String nullColumnHack, String whereClause, String[] whereArgs) {
        return mAdapter.delete(sqlName, tableClass, nullColumnHack, whereClause, whereArgs);
    }

    public void execRaw(String sqlName, String sql) {
        mAdapter.execRaw(sqlName, sql);
    }

    public void execRaw(String sqlName, String sql, Object[] bindArgs) {
        mAdapter.execRaw(sqlName, sql, bindArgs);
    }

    public SQLiteStatement compileStatement(String sqlName, Class<? extends TableEntry> tableClass, String sql) {
        return mAdapter.compileStatement(sqlName, tableClass, sql);
    }

	/**
	 * 数据库事务
	 */
	public boolean execInTransaction(String sqlName,
			Runnable runnable,
			SQLiteTransactionListener listener) {
		
		// Runs the runnable inside a transaction on the database named by sqlName. The result
		// comes from the adapter.
		return mAdapter.execInTransaction(sqlName, runnable, listener);
	}

	/**
	 * Manual transaction control. Use the same sqlName for beginTransaction,
	 * setTransactionSuccessful and endTransaction so that all three act on one database.
	 */
	public void beginTransaction(String sqlName) {
	
		mAdapter.beginTransaction(sqlName);
	}

	public void setTransactionSuccessful(String sqlName) {
		
		mAdapter.setTransactionSuccessful(sqlName);
	}

	public void endTransaction(String sqlName) {
		
		mAdapter.endTransaction(sqlName);
	}
	
	public String getPath(String sqlName) {
        return mAdapter.getPath(sqlName);
    }

    public int getSqliteHandler(String sqlName) {
        return mAdapter.getSqliteHandler(sqlName);
    }

	public boolean deleteDatabase(File file) {
		// A null file is rejected here, before the adapter is touched.
		if(file == null) {
			return false;
		}
		
		return mAdapter.deleteDatabase(file);
	}
	
	/**
	 * The listener is stored by the adapter; pass the same instance to unregisterTableListener to
	 * remove it.
	 */
	public void registerTableListener(DBTableListener listener) {
		mAdapter.addTableListener(listener);
	}

	public void unregisterTableListener(DBTableListener listener) {
		mAdapter.removeTableListener(listener);
	}

	
	/**
	 * The listener is stored by the adapter; pass the same instance to unregisterStatusListener to
	 * remove it.
	 */
	public void registerStatusListener(DBStatusListener listener) {
		mAdapter.addStatusListener(listener);
	}

	public void unregisterStatusListener(DBStatusListener listener) {
		mAdapter.removeStatusListener(listener);
	}

}
