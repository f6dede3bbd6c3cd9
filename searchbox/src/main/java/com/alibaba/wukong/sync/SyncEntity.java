/*
 * Maps one row of the tb_sync table through the bee table annotations, holding text, numbers and
 * raw bytes. The operation and tag columns together form the unique index idx_sync_op_tag, so the
 * table keeps at most one row per pair.
 */
package com.alibaba.wukong.sync;

import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.bee.impl.table.DBColumn;
import com.alibaba.bee.impl.table.DBTable;

/**
 * A row of the table of requests to send again.
 */
@DBTable(name = "tb_sync")
public class SyncEntity extends BaseTableEntry {

    @DBColumn(name = "operation", nullable = false, sort = 1, uniqueIndexName = "idx_sync_op_tag:1")
    public String operation;

    @DBColumn(name = "tag", nullable = false, sort = 2, uniqueIndexName = "idx_sync_op_tag:2")
    public String tag;

    @DBColumn(name = "retry", sort = 3)
    public int retry;

    @DBColumn(name = "headers", sort = 4)
    public String headers;

    @DBColumn(name = "time", sort = 5)
    public long time;

    @DBColumn(name = "extras", sort = 6)
    public String extras;

    @DBColumn(name = "body", sort = 7)
    public byte[] body;

    /**
     * Sets every field back to null or zero.
     */
    public void clear() {
        operation = null;
        tag = null;
        retry = 0;
        headers = null;
        time = 0;
        extras = null;
        body = null;
    }
}
