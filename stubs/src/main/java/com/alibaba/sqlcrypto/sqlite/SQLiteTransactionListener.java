/*
 * Part of the stand-in for the encrypted SQLite engine: its transaction callbacks.
 */
package com.alibaba.sqlcrypto.sqlite;

public interface SQLiteTransactionListener {
    void onBegin();

    void onCommit();

    void onRollback();
}
