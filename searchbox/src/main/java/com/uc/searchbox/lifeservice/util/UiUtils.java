package com.uc.searchbox.lifeservice.util;

import android.util.DisplayMetrics;

import com.uc.searchbox.baselib.util2.AppState;

/**
 * Screen helpers of the life service pages. Sizes are measured against the application context.
 */
public class UiUtils {
    private static final long FAST_CLICK_INTERVAL = 500;
    private static final int DESIGN_WIDTH = 720;
    private static long lastClickTime;

    /**
     * True for a click that follows the last one by less than half a second; such a click is
     * dropped by the callers. A second check of the same click (no time between) is no fast click.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        long interval = now - lastClickTime;
        lastClickTime = now;
        return interval > 0 && interval < FAST_CLICK_INTERVAL;
    }

    public static int dpToPx(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    /**
     * Scales a width of the 720 px wide design to the width of this screen.
     */
    public static int scaleByScreenWidth(int designPx) {
        return designPx * metrics().widthPixels / DESIGN_WIDTH;
    }

    private static DisplayMetrics metrics() {
        return AppState.getAppContext().getResources().getDisplayMetrics();
    }
}
