/*
 * Builds the column description for one entity field from its DBColumn annotation. fromField
 * returns null for unannotated fields, and create fills in the name, the type handler chosen by
 * the field's exact Java type, the default value, the flags and the index names. TableInfo calls
 * fromField for each scanned field, and BaseTableEntry later uses getValue and typeHandler to bind
 * and read rows.
 */
package com.alibaba.bee;

import com.alibaba.bee.impl.table.DBColumn;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 用于描述数据库列的信息，包括
 * <ul>
 *     <li>列名</li>
 *     <li>字段的处理方式</li>
 *     <li>相关Field</li>
 *     <li>索引信息</li>
 *     <li>约束</li>
 *     <li>默认值</li>
 * </ul>
 * 
 */
public class ColumnInfo {
    /**
     * Keyed by the exact declared field type, so only these eight types are supported; boxed types
     * such as Integer have no handler.
     */
    private static final Map<Class<?>, FieldTypeHandler> TYPE_HANDLERS;

    static {
        TYPE_HANDLERS = new HashMap<Class<?>, FieldTypeHandler>(8);
        TYPE_HANDLERS.put(String.class, new StringTypeHandler());
        TYPE_HANDLERS.put(boolean.class, new BooleanTypeHandler());
        TYPE_HANDLERS.put(short.class, new ShortTypeHandler());
        TYPE_HANDLERS.put(int.class, new IntTypeHandler());
        TYPE_HANDLERS.put(long.class, new LongTypeHandler());
        TYPE_HANDLERS.put(float.class, new FloatTypeHandler());
        TYPE_HANDLERS.put(double.class, new DoubleTypeHandler());
        TYPE_HANDLERS.put(byte[].class, new BlobTypeHandler());
    }

    public String name; // default is field name
    public Field field;
    public FieldTypeHandler typeHandler;
    public String defaultValue;
    public boolean nullable = true;
    public boolean isId;
    public int sortOrder;
    public String[] indexNames;
    public String[] uniqueIndexNames;

    /**
     * Returns null both for a null field value and when reflective access fails, after printing
     * the stack trace, so callers cannot tell the two apart.
     */
    public Object getValue(Object obj) {
        Object result = null;
        try {
            field.setAccessible(true);
            result = field.get(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static ColumnInfo create(Field field, DBColumn column) {
        ColumnInfo columnInfo = new ColumnInfo();

        columnInfo.field = field;

        columnInfo.name = DatabaseUtils.defaultIfBlank(column.name(), field.getName());

        // An unsupported type such as Integer or a List aborts the whole table scan with
        // IllegalArgumentException rather than skipping the field.
        FieldTypeHandler typeHandler = TYPE_HANDLERS.get(field.getType());
        if (typeHandler == null) {
            throw new IllegalArgumentException("Unsupported field type for " + field.getName());
        }
        columnInfo.typeHandler = typeHandler;

        String defaultValue = column.defaultValue();
        // The annotation's marker value "_ali_sqlite_val_" means no default was given, so
        // defaultValue stays null; any other string, including an empty one, is kept.
        if (!"_ali_sqlite_val_".equals(defaultValue)) {
            columnInfo.defaultValue = defaultValue;
        }
        columnInfo.nullable = column.nullable();
        columnInfo.isId = column.id();
        columnInfo.sortOrder = column.sort();

        columnInfo.indexNames = splitNames(column.indexName());
        columnInfo.uniqueIndexNames = splitNames(column.uniqueIndexName());


        return columnInfo;
    }

    /**
     * Null or empty gives an empty array; "a,b" gives {"a","b"}. Parts are not trimmed, so "a, b"
     * yields " b", and String.split drops trailing empties, so "a," yields {"a"}.
     */
    private static String[] splitNames(String columnNames) {
        String[] result;
        if (columnNames == null || columnNames.length() == 0) {
            result = new String[0];
        } else if (columnNames.contains(",")) {
            result = columnNames.split(",");
        } else {
            result = new String[]{columnNames};
        }
        return result;
    }

    public static ColumnInfo fromField(Field field) {
        ColumnInfo result = null;

        DBColumn dbColumn = field.getAnnotation(DBColumn.class);
        if (dbColumn != null) {
            result = create(field, dbColumn);
        }
        return result;
    }
}
