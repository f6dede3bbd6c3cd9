package com.uc.searchbox.skin;

import android.content.Context;

import com.uc.searchbox.engine.qa.DeviceActivateRequest;
import com.uc.searchbox.prefs.AppPrefs;
import com.uc.searchbox.wrapper.stats.location.LocationHelper;

/**
 * Activates the device with the server once, after a location fix (or its failure), and reports
 * the user's city when it changes.
 */
public class ActivateManager {

    public static void requestLocation(Context context) {
        LocationHelper helper = LocationHelper.getInstance(context.getApplicationContext());
        helper.requestLocation(null, -1L, 10.0f, new LocationCallback(context.getApplicationContext(), helper));
    }

    public static void continueActivate(Context context, double longitude, double latitude, String desc, String cityCode) {
        if (!AppPrefs.isPushBinding()) {
            new DeviceActivateRequest(null).deliverResult(null);
        }
    }
}
