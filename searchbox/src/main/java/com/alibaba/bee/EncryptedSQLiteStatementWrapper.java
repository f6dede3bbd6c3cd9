/*
 * Adapts the sqlcrypto library's SQLiteStatement to this package's SQLiteStatement interface, so
 * the type handlers and entries can bind and execute against an encrypted database. Each method
 * forwards unchanged to the delegate, except bindAllArgsAsStrings, which is built on bindString.
 */
package com.alibaba.bee;

public class EncryptedSQLiteStatementWrapper implements SQLiteStatement {
    private com.alibaba.sqlcrypto.sqlite.SQLiteStatement delegate;

    public EncryptedSQLiteStatementWrapper(com.alibaba.sqlcrypto.sqlite.SQLiteStatement delegate) {
        this.delegate = delegate;
    }

    @Override
    public void execute() {
        delegate.execute();
    }

    @Override
    public long executeInsert() {
        return delegate.executeInsert();
    }

    @Override
    public long executeUpdateDelete() {
        return delegate.executeUpdateDelete();
    }

    @Override
    public long simpleQueryForLong() {
        return delegate.simpleQueryForLong();
    }

    @Override
    public String simpleQueryForString() {
        return delegate.simpleQueryForString();
    }

    @Override
    public void bindNull(int index) {
        delegate.bindNull(index);

    }

    @Override
    public void bindLong(int index, long value) {
        delegate.bindLong(index, value);
    }

    @Override
    public void bindDouble(int index, double value) {
        delegate.bindDouble(index, value);
    }

    @Override
    public void bindString(int index, String value) {
        delegate.bindString(index, value);
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        delegate.bindBlob(index, value);
    }

    @Override
    public void clearBindings() {
        delegate.clearBindings();
    }

    @Override
    public void bindAllArgsAsStrings(String... args) {
        if (args != null) {
            // Parameters are 1-based and bound from last to first: for {"a","b"} index 2 gets "b",
            // then index 1 gets "a". A null array binds nothing and leaves earlier bindings in
            // place.
            for (int i = args.length; i != 0; i--) {
                bindString(i, args[i - 1]);
            }
        }
    }

    @Override
    public void close() {
        delegate.close();
    }


}
