package com.ali.user.mobile.util;

import java.lang.reflect.Method;

/**
 * Reads system properties (android.os.SystemProperties); "" when a property is not set or cannot
 * be read.
 */
public class DeviceProperties {

    public static String getProperties(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
