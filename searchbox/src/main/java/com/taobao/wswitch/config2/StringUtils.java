/*
 * isEmpty accepts only null or length 0; isBlank also accepts whitespace only, such as "  ".
 */
package com.taobao.wswitch.config2;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
