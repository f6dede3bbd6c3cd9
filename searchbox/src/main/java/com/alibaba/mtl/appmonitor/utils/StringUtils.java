/*
 * isNotEmpty is true only for a non-null string of at least one character.
 */
package com.alibaba.mtl.appmonitor.utils;

public class StringUtils {

    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }
}
