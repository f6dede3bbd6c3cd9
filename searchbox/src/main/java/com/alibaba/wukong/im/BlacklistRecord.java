package com.alibaba.wukong.im;

import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.bee.impl.table.DBColumn;
import com.alibaba.bee.impl.table.DBTable;

/**
 * A row of the blacklist table; BlacklistDatabase reads openId, status and lastModify by position.
 */
@DBTable(name = "tbblacklist")
public class BlacklistRecord extends BaseTableEntry {

    @DBColumn(name = "openId", nullable = false, sort = 1, uniqueIndexName = "idx_blacklist_openid:1")
    public long openId;

    @DBColumn(name = "status", sort = 2)
    public long status;

    @DBColumn(name = "lastModify", sort = 3)
    public long lastModify;

    public void clear() {
        openId = 0;
        status = 0;
        lastModify = 0;
    }
}
