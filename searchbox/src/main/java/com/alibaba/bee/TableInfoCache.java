/*
 * Process-wide cache from entity class to its TableInfo, filled lazily on first lookup and never
 * cleared. getInstance gives the single instance, created by the holder class when first used.
 */
package com.alibaba.bee;

import com.alibaba.bee.impl.table.TableEntry;

import java.util.concurrent.ConcurrentHashMap;

/**
* 全局表结构的缓存
*
*/
public class TableInfoCache {

    // 缓存内容一旦添加就不会被删除
    private ConcurrentHashMap<Class<?>, TableInfo<?>> tableInfos = new ConcurrentHashMap<Class<?>, TableInfo<?>>();

    TableInfoCache() {
    }

    public void registerTableInfo(Class<? extends TableEntry> entityClass, TableInfo<? extends TableEntry> tableInfo) {
        tableInfos.put(entityClass, tableInfo);
    }

    public TableInfo<?> getTableInfo(Class<? extends TableEntry> entityClass) {
        TableInfo<?> result = null;
        if (entityClass != null) {
            // Locking on the class object means concurrent first lookups of one class build its
            // TableInfo once, while different classes can be built in parallel.
            synchronized (entityClass) {
                result = tableInfos.get(entityClass);
                if (result == null) {
                    result = TableInfo.create(entityClass);
                    // A null result is not cached, so a class lacking the annotations is scanned
                    // again on every call.
                    if (result != null) {
                        registerTableInfo(entityClass, result);
                    }
                }
            }
        }

        return result;
    }

    public static TableInfoCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    static class InstanceHolder {
        public static TableInfoCache INSTANCE = new TableInfoCache();

    }

}
