/*
 * List helpers that accept null: a null list counts as empty and has size 0.
 */
package com.uc.searchbox.baselib.util2;

import java.util.List;

public class ListUtils {
    /**
     * 判断List为空或长度为0
     *
     * @param objs 要判断的List
     * @return 为空或长度为0则返回true，否则返回false
     */
    public static boolean isEmpty(List<?> objs) {
        return objs == null || objs.isEmpty();
    }

    /**
     * 获取List的size
     */
    public static int size(List<?> objs) {
        // Returns 0 for a null list instead of throwing.
        return isEmpty(objs) ? 0 : objs.size();
    }

}
