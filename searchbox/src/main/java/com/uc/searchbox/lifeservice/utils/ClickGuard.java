/*
 * Passes the fast-click check straight through to UiUtils.isFastClick.
 */
package com.uc.searchbox.lifeservice.utils;

import com.uc.searchbox.lifeservice.util.UiUtils;

public class ClickGuard {

    public static boolean isFastDoubleClick() {
        return UiUtils.isFastClick();
    }
}
