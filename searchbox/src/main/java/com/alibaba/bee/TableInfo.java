/*
 * Describes one entity table: its name and its columns, ordered by each column's sort value.
 * create reads the DBTable annotation and calls scanColumns, which walks the class and its
 * TableEntry superclasses, turning each DBColumn field into a ColumnInfo. A null result means the
 * class is missing the table annotation or has no annotated fields. Instances are meant to be
 * built once per class and shared through TableInfoCache.
 */
package com.alibaba.bee;

import android.util.Log;

import com.alibaba.bee.impl.table.DBTable;
import com.alibaba.bee.impl.table.TableEntry;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 表示数据库表的信息
 * <ul>
 *  <li>表名</li>
 *  <li>所有的列</li>
 *</ul>
 *
 */
public class TableInfo<T extends TableEntry> {

    private Class<T> entityClass;
    private String tableName;
    private ColumnInfo[] columns;
    private String[] columnNames;

    public TableInfo(Class<T> entityClass, String tableName, ColumnInfo[] columns) {
        this.entityClass = entityClass;
        this.tableName = tableName;
        this.columns = columns;
    }

    public String getTableName() {
        return tableName;
    }

    public ColumnInfo[] getColumns() {
        return columns;
    }

    /**
     * Builds the names array on first call and then returns that same cached array; it follows the
     * order of columns, so after sorting it matches the statement parameter order.
     */
    public synchronized String[] getColumnNames() {
        String[] result;
        if (columns == null) {
            result = null;
        } else {
            if (columnNames == null) {
                int n = columns.length;
                columnNames = new String[n];
                for (int i = 0; i < n; i++) {
                    columnNames[i] = columns[i].name;
                }
            }
            result = columnNames;
        }

        return result;
    }

    public static <T extends TableEntry> TableInfo<T> create(Class<T> entityClass) {
        DBTable dbTable = entityClass.getAnnotation(DBTable.class);
        if (dbTable == null) {
            Log.w("TableInfo", entityClass.getName() + " has no Annotation DBTable");
            return null;
        }

        String tableName = dbTable.name();
        // A missing name falls back to the lowercased simple class name, e.g. class UserInfo gives
        // table "userinfo".
        if (tableName == null || tableName.length() == 0) {
            tableName = entityClass.getSimpleName().toLowerCase();
        }

        ColumnInfo[] columns = scanColumns(entityClass);
        if (columns == null) {
            return null;
        }

        return new TableInfo<T>(entityClass, tableName, columns);
    }

    public static ColumnInfo[] scanColumns(Class<? extends TableEntry> entityClass) {
        Set<String> fieldNames = new HashSet<String>();
        List<ColumnInfo> columnInfos = new ArrayList<ColumnInfo>();

        // The walk goes from the entity class up through its superclasses; classes not assignable
        // to TableEntry, such as Object, contribute no fields.
        for (Class<?> iter = entityClass; iter != null; iter = iter.getSuperclass()) {
            if (!TableEntry.class.isAssignableFrom(iter)) {
                continue;
            }

            for (Field field : iter.getDeclaredFields()) {
                String name = field.getName();
                // Subclasses are scanned first, so an annotated subclass field hides a superclass
                // field of the same name. A name is recorded only once a column is created, so an
                // unannotated subclass field does not hide an annotated parent field.
                if (fieldNames.contains(name)) {
                    continue;
                }

                ColumnInfo columnInfo = ColumnInfo.fromField(field);
                if (columnInfo != null) {
                    columnInfos.add(columnInfo);
                    fieldNames.add(name);
                }
            }
        }

        ColumnInfo[] results;
        if (columnInfos.isEmpty()) {
            Log.e("TableInfo", "No fields have a DBColumn annotation in " + entityClass.getName());
            results = null;
        } else {
            results = columnInfos.toArray(new ColumnInfo[columnInfos.size()]);
            // Ascending by sortOrder; Arrays.sort on objects is stable, so equal orders keep scan
            // order. BaseTableEntry's _id with sort -1 goes ahead of columns with sort 0.
            Arrays.sort(results, new ColumnSortComparator());
        }

        return results;
    }

    final static class ColumnSortComparator implements Comparator {
            @Override
            public int compare(Object lhs, Object rhs) {
            return compareColumns((ColumnInfo) lhs, (ColumnInfo) rhs);
        }

        public int compareColumns(ColumnInfo lhs, ColumnInfo rhs) {
            return (lhs.sortOrder - rhs.sortOrder);
        }
    }
}
