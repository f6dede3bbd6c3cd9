/*
 * Null-tolerant emptiness checks: a null or whitespace-only string counts as blank, and a null
 * list or map counts as empty. isInvalidId strips every 0 before measuring, so 000 leaves an empty
 * string and is rejected.
 */
package com.alipay.rds.util;

import java.util.List;
import java.util.Map;

public class CommonUtils {

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmptyList(List<?> list) {
        return !isEmptyList(list);
    }

    public static boolean isEmptyMap(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * A device id made only of zeros, or empty, is not a real one.
     */
    public static boolean isInvalidId(String id) {
        return isBlank(id) || id.replace("0", "").length() == 0;
    }
}
