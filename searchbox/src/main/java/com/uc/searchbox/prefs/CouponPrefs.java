/*
 * Keeps one flag, is_coupon_remind_on, in the "core_preference" file that CorePrefs also opens. It
 * uses its own static handle, cached on first use, and the flag reads false until it is set to
 * true.
 */
package com.uc.searchbox.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.uc.searchbox.baselib.util.SharedPreferencesCompat;

public class CouponPrefs {

    private static SharedPreferences prefs = null;

    private static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("core_preference", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    private static final String IS_COUPON_REMIND_ON = "is_coupon_remind_on";

    public static void setCouponRemindOn(Context cxt, boolean isRemindOn) {
        SharedPreferences p = getPrefs(cxt);
        SharedPreferencesCompat.apply(p.edit().putBoolean(IS_COUPON_REMIND_ON, isRemindOn));
    }

    /**
     * Its key has to stay unique among all keys written to "core_preference".
     */
    public static boolean isCouponRemindOn(Context cxt) {
        SharedPreferences p = getPrefs(cxt);
        return p.getBoolean(IS_COUPON_REMIND_ON, false);
    }
}
