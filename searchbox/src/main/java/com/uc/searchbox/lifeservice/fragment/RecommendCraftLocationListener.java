/*
 * LocationCallback for the recommend craft screen. On success it stores the city name, city code
 * and coordinates on the fragment, shows the city as the title, and loads the craft list for the
 * request type it was built with. On a failure with a nonzero code it loads the list and sets the
 * title from whatever city the fragment already holds.
 */
package com.uc.searchbox.lifeservice.fragment;

import com.uc.searchbox.baselib.util2.Logger;
import com.uc.searchbox.wrapper.stats.location.Location;
import com.uc.searchbox.wrapper.stats.location.LocationCallback;
import com.uc.searchbox.wrapper.stats.location.LocationHelper;

class RecommendCraftLocationListener implements LocationCallback {
    final RecommendCraftFragment recommendCraftFragment;
    final int requestType;

    RecommendCraftLocationListener(RecommendCraftFragment recommendCraftFragment, int requestType) {
        this.recommendCraftFragment = recommendCraftFragment;
        this.requestType = requestType;
    }


    @Override
    public void onLocationChanged(Location model) {
        Logger.debug("RecommendCraftFragment", "onLocationChanged--" + model.getCity());
        recommendCraftFragment.cityName = model.getCity();
        recommendCraftFragment.cityCode = model.getCityCode();
        recommendCraftFragment.longitude = model.getLongitude();
        recommendCraftFragment.latitude = model.getLatitude();
        recommendCraftFragment.setTitleText(recommendCraftFragment.cityName);
        // Success does not unregister this listener, so each later update reloads the list.
        recommendCraftFragment.loadCraftList(requestType);
    }

    @Override
    public void onLocationFailed(int errorCode, String errorMessage, Exception ex) {

        if (errorCode != 0) {
            //定位失败
            recommendCraftFragment.loadCraftList(requestType);
            recommendCraftFragment.setTitleText(recommendCraftFragment.cityName);
        }

        LocationHelper locationHelper = LocationHelper.getInstance(recommendCraftFragment.getActivity().getApplicationContext());
        // Every failure call unregisters this listener, including code 0, which skips the reload.
        locationHelper.removeCallback(this);

    }
}
