/*
 * Reads the default display's metrics once, in the constructor, and reports the height in pixels;
 * later size changes are not seen.
 */
package com.uc.searchbox.commonui.pickerview.lib;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Size of the screen that holds a picker.
 */
public class PickerContainer {
    private final DisplayMetrics metrics = new DisplayMetrics();

    public PickerContainer(Activity activity) {
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    public int getHeight() {
        return metrics.heightPixels;
    }
}
