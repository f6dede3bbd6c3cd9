/*
 * Column names of the configuration table; the value column is stored as "val".
 */
package com.alibaba.wukong.im.base;

public class ColumnName {

    public static final String NAME = "name";

    public static final String VALUE = "val";

    public static final String TYPE = "type";
}
