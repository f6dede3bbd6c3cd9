/*
 * Receives the outcome of a location request used for activation. A result is posted, together
 * with this callback, as a LocationReportTask through AsyncHandlerUtils. An error with a nonzero
 * code posts AlarmFallbackTask instead. Every error unregisters the callback from its
 * LocationHelper.
 */
package com.uc.searchbox.skin;

import android.content.Context;

import com.uc.searchbox.baselib.util2.AsyncHandlerUtils;
import com.uc.searchbox.wrapper.stats.location.Location;
import com.uc.searchbox.wrapper.stats.location.LocationHelper;

final class LocationCallback implements com.uc.searchbox.wrapper.stats.location.LocationCallback {

    final Context context;
    final LocationHelper listener;

    LocationCallback(Context context, LocationHelper listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onLocationResult(Location location) {
        AsyncHandlerUtils.post(new LocationReportTask(this, location));
    }

    @Override
    public void onLocationError(int errorCode, String errorMsg, Exception e) {
        // A zero error code neither continues activation nor posts anything, but still
        // unregisters.
        if (errorCode != 0) {
            AsyncHandlerUtils.post(new AlarmFallbackTask(this));
        }
        listener.removeCallback(this);
    }
}
