/*
 * Binding and execution calls shared by both SQLite back ends, so callers such as the field type
 * handlers need only one code path; EncryptedSQLiteStatementWrapper forwards each call to its
 * delegate.
 */
package com.alibaba.bee;

/**
 * A compiled statement, over Android's SQLite or the encrypted one.
 */
public interface SQLiteStatement {
    void execute();

    long executeInsert();

    long executeUpdateDelete();

    long simpleQueryForLong();

    String simpleQueryForString();

    void bindNull(int index);

    void bindLong(int index, long value);

    void bindDouble(int index, double value);

    void bindString(int index, String value);

    void bindBlob(int index, byte[] value);

    void clearBindings();

    void bindAllArgsAsStrings(String... args);

    void close();
}
