/*
 * Location callback for ServiceListActivity, created by requestLocation with the mode to query in:
 * 1 at start, 4 when locating again for the distance sort. A result with a non-null, non-empty
 * city name and code is applied with its real coordinates. A null location, a missing field or a
 * non-zero status applies the fallback city and code with unknown coordinates instead. Every path
 * closes the progress dialog, and a failed status also shows the locate_failed toast.
 */
package com.uc.searchbox.lifeservice.activity;

import android.util.Log;

import com.uc.searchbox.skin.LocationReporter;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.tbfilter.FilterDataUtil;
import com.uc.searchbox.wrapper.stats.location.Location;
import com.uc.searchbox.wrapper.stats.location.LocationCallback;

class ServiceLocationListener implements LocationCallback {
    final ServiceListActivity activity;
    final int locateMode;

    ServiceLocationListener(ServiceListActivity serviceListActivity, int locateMode) {
        this.activity = serviceListActivity;
        this.locateMode = locateMode;
    }

    @Override
    public void onLocationChanged(Location location) {
        // A null location falls back, closes the progress and returns early, before the
        // location report below.
        if (location == null) {
            fallbackToDefaultCity("杭州", "0571", this.locateMode);
            activity.progressDialog.dismissProgress();
            return;
        }
        String city = location.getCity();
        String cityCode = location.getCityCode();
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        Log.d("ServiceListActivity", "onLocationChanged cityCode: " + cityCode);
        Log.d("ServiceListActivity", "onLocationChanged city: " + city);
        Log.d("ServiceListActivity", "onLocationChanged lat: " + latitude);
        Log.d("ServiceListActivity", "onLocationChanged lng: " + longitude);
        // An empty city or code counts as missing, just like null.
        if (city != null && cityCode != null && !city.isEmpty() && !cityCode.isEmpty()) {
            applyLocation(city, cityCode, latitude, longitude, this.locateMode);
        } else {
            fallbackToDefaultCity("杭州", "0571", this.locateMode);
        }
        activity.progressDialog.dismissProgress();
        // This runs after both branches above, so the raw coordinates and city code are reported
        // even after a fallback.
        LocationReporter.reportLocationIfChanged(latitude, longitude, cityCode);
    }

    @Override
    public void onReceivedStatus(int status, String message, Exception exception) {
        Log.d("ServiceListActivity", "onReceivedStatus: " + exception);
        // A zero status does nothing here; a non-zero one closes the progress, shows the toast,
        // then falls back.
        if (status != 0) {
            activity.progressDialog.dismissProgress();
            activity.progressDialog.showToast(activity.getString(LifeServiceStringIds.locate_failed));
            fallbackToDefaultCity("杭州", "0571", this.locateMode);
        }
    }

    // -1000 marks the coordinates as unknown.
    private void fallbackToDefaultCity(String city, String cityCode, int locateMode) {
        applyLocation(city, cityCode, -1000.0d, -1000.0d, locateMode);
    }

    private void applyLocation(String city, String cityCode, double latitude, double longitude, int locateMode) {
        // Clears tab 0's earlier selection before the located city's group and child are marked
        // selected.
        this.activity.listFragment.clearTabSelection(0);
        this.activity.listFragment.updateTabLabel(0, city);
        this.activity.listFragment.setLocation(latitude, longitude);
        // The array holds the group index and then the child index within provinces, which
        // loadCityAndLocate filled before locating began.
        int[] positionByCode = FilterDataUtil.findCityPositionByCode(cityCode, this.activity.provinces);
        this.activity.cityFilterTab.getSource().getChild(positionByCode[0], positionByCode[1]).setSelected(true);
        this.activity.cityFilterTab.getSource().getGroup(positionByCode[0]).setSelected(true);
        // Reads the activity's tag id at call time, so a category picked while locating is kept in
        // the query.
        this.activity.listFragment.setQueryParams(cityCode, this.activity.selectedTagId, locateMode);
        this.activity.listFragment.refresh(false);
    }
}
