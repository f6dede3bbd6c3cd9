/*
 * Location callback for SearchServicesActivity. A result with a non-null, non-empty city name and
 * city code is applied with its real coordinates through applyLocation. A null location, a result
 * missing either field, or a non-zero status applies the fallback city and code with unknown
 * coordinates instead. Every path dismisses the activity's loading progress. applyLocation updates
 * the service list and city filter, passes the locateMode given at construction to setQueryParams,
 * and refreshes the list.
 */
package com.uc.searchbox.lifeservice.activity;

import android.util.Log;

import com.uc.searchbox.skin.LocationReporter;
import com.uc.searchbox.lifeservice.tbfilter.FilterDataUtil;
import com.uc.searchbox.wrapper.stats.location.Location;
import com.uc.searchbox.wrapper.stats.location.LocationCallback;

class SearchLocationListener implements LocationCallback {
    final SearchServicesActivity searchActivity;
    final int locateMode;

    SearchLocationListener(SearchServicesActivity searchServicesActivity, int locateMode) {
        this.searchActivity = searchServicesActivity;
        this.locateMode = locateMode;
    }

    @Override
    public void onLocationChanged(Location location) {
        // A null location falls back, closes the progress and returns early, before the
        // location report below.
        if (location == null) {
            fallbackToDefaultCity("杭州", "0571", this.locateMode);
            this.searchActivity.loading.dismissProgress();
            return;
        }
        String city = location.getCity();
        String cityCode = location.getCityCode();
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        Log.d("SearchServicesActivity", "onLocationChanged cityCode: " + cityCode);
        Log.d("SearchServicesActivity", "onLocationChanged city: " + city);
        Log.d("SearchServicesActivity", "onLocationChanged lat: " + latitude);
        Log.d("SearchServicesActivity", "onLocationChanged lng: " + longitude);
        // An empty city or code is treated the same as null.
        if (city != null && cityCode != null && !city.isEmpty() && !cityCode.isEmpty()) {
            applyLocation(city, cityCode, latitude, longitude, this.locateMode);
        } else {
            fallbackToDefaultCity("杭州", "0571", this.locateMode);
        }
        this.searchActivity.loading.dismissProgress();
        // This runs after both branches above, so it reports the raw coordinates and city code
        // even when the fallback city was applied.
        LocationReporter.reportLocationIfChanged(latitude, longitude, cityCode);
    }

    @Override
    public void onReceivedStatus(int status, String message, Exception exception) {
        Log.d("SearchServicesActivity", "onReceivedStatus: " + exception);
        // Only a non-zero status acts: it closes the progress first and then falls back; status 0
        // does nothing here.
        if (status != 0) {
            this.searchActivity.loading.dismissProgress();
            fallbackToDefaultCity("杭州", "0571", this.locateMode);
        }
    }

    // -1000 marks the coordinates as unknown.
    private void fallbackToDefaultCity(String city, String cityCode, int locateMode) {
        applyLocation(city, cityCode, -1000.0d, -1000.0d, locateMode);
    }

    private void applyLocation(String city, String cityCode, double latitude, double longitude, int locateMode) {
        // Clears tab 0's earlier selection before the new city's group and child are marked
        // selected below.
        this.searchActivity.serviceList.clearTabSelection(0);
        this.searchActivity.serviceList.updateTabLabel(0, city);
        this.searchActivity.serviceList.setLocation(latitude, longitude);
        // The result is the group index followed by the child index into provinces; both are used
        // on cityFilter's source.
        int[] positionByCode = FilterDataUtil.findCityPositionByCode(cityCode, this.searchActivity.provinces);
        this.searchActivity.cityFilter.getSource().getChild(positionByCode[0], positionByCode[1]).setSelected(true);
        this.searchActivity.cityFilter.getSource().getGroup(positionByCode[0]).setSelected(true);
        this.searchActivity.serviceList.setQueryParams(cityCode, this.searchActivity.selectedCategoryIndex, locateMode);
        this.searchActivity.serviceList.refresh(false);
    }
}
