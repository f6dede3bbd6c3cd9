/*
 * Starts a VersionCheckTask whose DataVersionCallback refreshes the city and category lists. With
 * force true it skips when the last recorded check is within 86400000 ms (24 hours); with force
 * false it always runs.
 */
package com.uc.searchbox.skin;

import android.content.Context;

import com.uc.searchbox.engine.request3.VersionCheckTask;
import com.uc.searchbox.prefs.LifeServicePrefs;

public class DataVersionChecker {

    public static void checkDataVersion(Context context, boolean force) {
        Context appContext = context.getApplicationContext();
        if (force) {
            long lastCheck = LifeServicePrefs.getCheckVersionTime(appContext);
            if (System.currentTimeMillis() - lastCheck <= 86400000) {
                return;
            }
        }
        new VersionCheckTask(new DataVersionCallback(appContext)).deliverResult(null);
    }
}
