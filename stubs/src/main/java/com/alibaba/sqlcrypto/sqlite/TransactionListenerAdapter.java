/*
 * Part of the stand-in for the encrypted SQLite engine: hands Android's transaction events on.
 */
package com.alibaba.sqlcrypto.sqlite;

class TransactionListenerAdapter implements android.database.sqlite.SQLiteTransactionListener {
    private final SQLiteTransactionListener listener;

    TransactionListenerAdapter(SQLiteTransactionListener listener) {
        this.listener = listener;
    }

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
}
