/*
 * Forwards to UiUtils.isFastClick, so every call also records the click time.
 */
package com.uc.searchbox.lifeservice.util;

public class ClickUtils {

    public static boolean isFastClick() {
        return UiUtils.isFastClick();
    }
}
