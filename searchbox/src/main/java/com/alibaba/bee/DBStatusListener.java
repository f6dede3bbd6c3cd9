/*
 * Callbacks for a database being opened or closed, given its name.
 */
package com.alibaba.bee;

public interface DBStatusListener {
    void onOpen(String dbName);

    void onClose(String dbName);
}
