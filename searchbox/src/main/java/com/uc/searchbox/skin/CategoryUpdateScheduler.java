package com.uc.searchbox.skin;

import android.content.Context;

import com.uc.searchbox.baselib.prefs.BasePrefs;
import com.uc.searchbox.engine.request.CityTask;

public class CategoryUpdateScheduler {

    /**
     * Without the flag the task always runs; the throttle window is 86400000 ms, i.e. 24 hours.
     */
    public static void scheduleIfDue(Context context, boolean force) {
        long lastTime = BasePrefs.getMyCityTime(context);
        long now = System.currentTimeMillis();
        // with the flag set, skip when the last run is less than a day old
        if (force && now - lastTime <= 86400000) {
            return;
        }
        new CityTask(null).deliverResult(null);
    }
}
