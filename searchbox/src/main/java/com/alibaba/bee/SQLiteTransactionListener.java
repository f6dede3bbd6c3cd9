/*
 * Callbacks for a transaction beginning, committing or being rolled back.
 */
package com.alibaba.bee;

public interface SQLiteTransactionListener {
    void onBegin();

    void onCommit();

    void onRollback();
}
