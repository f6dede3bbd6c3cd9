package com.alibaba.wukong.auth;

import java.lang.reflect.Field;

/**
 * A field of a protocol bean with its field number.
 */
public final class BeanField {
    public final int fieldId;
    public final Field field;

    BeanField(int fieldId, Field field) {
        this.fieldId = fieldId;
        this.field = field;
    }
}
