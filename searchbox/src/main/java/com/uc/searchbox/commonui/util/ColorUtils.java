/*
 * Keeps a color's red, green and blue and replaces its alpha with opacity times 255, rounded; for
 * example 0.5 gives 128.
 */
package com.uc.searchbox.commonui.util;

import android.graphics.Color;

/**
 * Color utils.
 *
 */
public class ColorUtils {

    public static int withAlpha(final int color, final float opacity) {
        int alpha = Math.round(255f * opacity);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }
}
