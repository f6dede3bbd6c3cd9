/*
 * Reads display metrics from the application context on each call, so sizes follow the current
 * screen. The dp helpers all round to the nearest pixel, and scale maps sizes from the 720 px
 * design onto the device.
 */
package com.uc.searchbox.theme;

import android.util.DisplayMetrics;

import com.uc.searchbox.baselib.util2.AppState;

/**
 * Pixel sizes from dp values and from the 720 px wide design, for the app's screen.
 */
public class DensityUtils {

    private static final int DESIGN_WIDTH = 720;

    private static DisplayMetrics metrics() {
        return AppState.getAppContext().getResources().getDisplayMetrics();
    }

    public static float getDensity() {
        return metrics().density;
    }

    public static int getWidth() {
        return metrics().widthPixels;
    }

    public static int getHeight() {
        return metrics().heightPixels;
    }

    /**
     * Adding 0.5 before the int cast rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
     */
    public static int dpToPx(float dp) {
        return (int) (dp * getDensity() + 0.5f);
    }

    public static int dip2px(float dp) {
        return dpToPx(dp);
    }

    public static int dipToPx(float dp) {
        return dpToPx(dp);
    }

    /**
     * Uses the shorter side, so the result is the same in either orientation; 100 design px on a
     * 1080 px side gives 100 * 1080 / 720 = 150.
     */
    public static int scale(int designPx) {
        return designPx * Math.min(getWidth(), getHeight()) / DESIGN_WIDTH;
    }
}
