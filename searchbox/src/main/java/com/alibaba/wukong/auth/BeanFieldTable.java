/*
 * Finds the @ProtoField instance fields of a bean class and its superclasses, made accessible and
 * sorted by field number, and caches the resulting table per class. The cache is concurrent, and a
 * table is never changed after it is built.
 */
package com.alibaba.wukong.auth;

import com.selrovel.msgpack.ProtoField;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * The @ProtoField fields of a protocol bean class, ordered by field number, cached per class.
 */
public final class BeanFieldTable {
    private static final ConcurrentMap<Class<?>, BeanFieldTable> CACHE = new ConcurrentHashMap<Class<?>, BeanFieldTable>();

    public final List<BeanField> fields;

    private BeanFieldTable(Class<?> type) {
        List<BeanField> fields = new ArrayList<BeanField>();
        // Walks from the class up through its superclasses and stops before Object, so inherited
        // protocol fields are included.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ProtoField annotation = field.getAnnotation(ProtoField.class);
                if (annotation != null && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(new BeanField(annotation.value(), field));
                }
            }
        }
        // Sorted ascending by field number: subclass field 3 with superclass fields 1 and 5 gives
        // the order 1, 3, 5. Equal numbers are both kept.
        Collections.sort(fields, new Comparator<BeanField>() {
            @Override
            public int compare(BeanField a, BeanField b) {
                return a.fieldId - b.fieldId;
            }
        });
        this.fields = Collections.unmodifiableList(fields);
    }

    public static BeanFieldTable forClass(Class<?> type) {
        BeanFieldTable descriptor = CACHE.get(type);
        if (descriptor == null) {
            descriptor = new BeanFieldTable(type);
            // Two threads may both build a table; putIfAbsent keeps the first in the cache, and
            // the loser still returns the table it built from the same class.
            CACHE.putIfAbsent(type, descriptor);
        }
        return descriptor;
    }
}
