package com.alibaba.wukong.im;

import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.bee.impl.table.DBColumn;
import com.alibaba.bee.impl.table.DBTable;

/**
 * A row of the follow table; FollowDatabase reads openId, status, tag and lastModify by position.
 */
@DBTable(name = "tbfollow")
public class FollowEntry extends BaseTableEntry {

    @DBColumn(name = "openId", nullable = false, sort = 1, uniqueIndexName = "idx_follow_openid:1")
    public long openId;

    @DBColumn(name = "status", sort = 2)
    public long status;

    @DBColumn(name = "tag", sort = 3)
    public long tag;

    @DBColumn(name = "lastModify", sort = 4)
    public long lastModify;
}
