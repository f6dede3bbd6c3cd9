package com.alibaba.bee.impl.table;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field stored in a column. An empty name means the field's name; "_ali_sqlite_val_" as
 * default value means none; index names are comma-separated, each with an optional ":order".
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DBColumn {
    String name() default "";

    boolean id() default false;

    int sort() default 0;

    boolean nullable() default true;

    String defaultValue() default "_ali_sqlite_val_";

    String indexName() default "";

    String uniqueIndexName() default "";
}
