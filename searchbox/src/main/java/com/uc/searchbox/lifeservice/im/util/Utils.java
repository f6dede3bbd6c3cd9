package com.uc.searchbox.lifeservice.im.util;

import android.content.Context;

/**
 * Unit conversions under the names cards use.
 */
public class Utils {

    public static int convertDpToPx(Context context, float dp) {
        return UiUtils.dpToPx(context, dp);
    }
}
