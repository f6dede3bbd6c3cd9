package com.alibaba.wukong.im.base;

import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.bee.impl.table.DBColumn;
import com.alibaba.bee.impl.table.DBTable;

/**
 * A row of the configuration table: a name, its value and its type.
 */
@DBTable(name = "tbwkconf")
public class WKConfEntry extends BaseTableEntry {

    @DBColumn(name = ColumnName.NAME, nullable = false, sort = 1, uniqueIndexName = "idx_wkconf_name:1")
    public String name;

    @DBColumn(name = ColumnName.VALUE, sort = 2)
    public String value;

    @DBColumn(name = ColumnName.TYPE, nullable = false, sort = 3)
    public String type;
}
