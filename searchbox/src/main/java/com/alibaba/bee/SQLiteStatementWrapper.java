/*
 * Adapts a platform SQLiteStatement to this package's SQLiteStatement interface by passing each
 * call straight to the wrapped statement, adding only a helper that binds every argument as a
 * string.
 */
package com.alibaba.bee;

import android.annotation.TargetApi;

public class SQLiteStatementWrapper implements SQLiteStatement {
	
	private android.database.sqlite.SQLiteStatement statement;
	
	public SQLiteStatementWrapper(android.database.sqlite.SQLiteStatement sqliteStatement) {
		this.statement = sqliteStatement;
	}

	@Override
	public void execute() {
		statement.execute();
	}

	@Override
	public long executeInsert() {
		return statement.executeInsert();
	}

	@Override
	@TargetApi(11)
	public  long executeUpdateDelete() {
		return statement.executeUpdateDelete();
	}

	@Override
	public long simpleQueryForLong() {
		return statement.simpleQueryForLong();
	}

	@Override
	public String simpleQueryForString() {
		return statement.simpleQueryForString();
	}

	@Override
	public void bindNull(int index) {
		statement.bindNull(index);
	}

	@Override
	public void bindLong(int index, long value) {
		statement.bindLong(index, value);
	}
	
	@Override
	public void bindDouble(int index, double value) {
		statement.bindDouble(index, value);
	}	

	@Override
	public void bindString(int index, String value) {
		statement.bindString(index, value);
	}
	
	@Override
	public void bindBlob(int index, byte[] value) {
		statement.bindBlob(index, value);
	}

	@Override
	public void clearBindings() {
		statement.clearBindings();
	}

	@Override
	public void bindAllArgsAsStrings(String... args) {
		// Binding runs from the last argument down to the first, with args[i-1] going to parameter
		// i, so ("a","b") binds 2 to b and then 1 to a; a null or empty array binds nothing and
		// leaves earlier bindings in place.
		if(args != null){
			//bind请求下标从1开始，例如bindString(1,"")
			for(int i=args.length;i!=0;--i){
				bindString(i,args[i-1]);
			}
		}
	}

	@Override
	public void close() {
		statement.close();
	}

}
