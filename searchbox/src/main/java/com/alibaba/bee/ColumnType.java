package com.alibaba.bee;

/**
 * SQLite storage classes; getValue is the name used in CREATE TABLE.
 */
public enum ColumnType {
    TEXT("TEXT"), INTEGER("INTEGER"), REAL("REAL"), BLOB("BLOB");

    private final String value;

    ColumnType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
