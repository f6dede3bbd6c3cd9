/*
 * Starts GetCloudConfigTask unless bUseTime is true and less than one day (86400000 ms) has passed
 * since the stored cloud config check time.
 */
package com.uc.searchbox.baselib.manager;

import android.content.Context;

import com.uc.searchbox.baselib.engine.GetCloudConfigTask;

public class CloudConfigMgr {
    public static void pullCloudConfig(Context context, final boolean bUseTime) {
        long oldTime = LibPreference.getCloudConfigCheckTime(context);
        long now = System.currentTimeMillis();
        if (!bUseTime || now - oldTime > 86400000L) {
            new GetCloudConfigTask(null).execute(null);
        }
    }
}
