/*
 * Handles a received location: continues activation with its coordinates, description and city
 * code, then passes the location to LocationReporter, which sends it only if it changed.
 */
package com.uc.searchbox.skin;

import android.os.Bundle;

import com.uc.searchbox.wrapper.stats.location.Location;

class LocationReportTask implements Runnable {

    final LocationCallback owner;
    final Location location;

    LocationReportTask(LocationCallback owner, Location location) {
        this.owner = owner;
        this.location = location;
    }

    @Override
    public void run() {
        Bundle extras = location.getExtras();
        // A missing extras bundle gives an empty description rather than null.
        String desc = extras != null ? extras.getString("desc") : "";
        ActivateManager.continueActivate(owner.context, location.getLongitude(), location.getLatitude(),
                desc, location.getCityCode());
        LocationReporter.reportLocationIfChanged(location.getLongitude(),
                location.getLatitude(), location.getCityCode());
    }
}
