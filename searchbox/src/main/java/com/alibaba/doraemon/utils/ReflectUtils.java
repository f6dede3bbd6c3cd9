/*
 * getProperty and setProperty both look the field up again through getField on every call.
 */
package com.alibaba.doraemon.utils;

import java.lang.reflect.Field;

/**
 * Reads and writes declared fields, private ones included, of an object's own class.
 */
public class ReflectUtils {

    public static Object getProperty(Object owner, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        return getField(owner, fieldName).get(owner);
    }

    public static void setProperty(Object owner, String fieldName, Object value) throws NoSuchFieldException, IllegalAccessException {
        getField(owner, fieldName).set(owner, value);
    }

    private static Field getField(Object owner, String fieldName) throws NoSuchFieldException {
        // getDeclaredField sees only the runtime class itself, so a field declared in a superclass
        // throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(fieldName);
        // Lets get and set reach private fields.
        field.setAccessible(true);
        return field;
    }
}
