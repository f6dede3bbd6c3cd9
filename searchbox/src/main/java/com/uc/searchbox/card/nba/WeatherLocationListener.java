/*
 * Location callback for WeatherCard. A fix stores the city on the card, starts loading weather for
 * it, shows it as the title and saves it in AppPrefs. A failure may show the error view, and this
 * listener always unregisters itself.
 */
package com.uc.searchbox.card.nba;

import com.uc.searchbox.baselib.util2.Logger;
import com.uc.searchbox.baselib.util2.NetworkUtil;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.prefs.AppPrefs;
import com.uc.searchbox.wrapper.stats.location.Location;
import com.uc.searchbox.wrapper.stats.location.LocationCallback;
import com.uc.searchbox.wrapper.stats.location.LocationHelper;
import com.uc.searchbox.card.items.ListCardHolder;

class WeatherLocationListener implements LocationCallback {
    final WeatherCard weatherCard;

    WeatherLocationListener(WeatherCard weatherCard) {
        this.weatherCard = weatherCard;
    }

    @Override
    public void onLocated(Location loc) {
        Logger.debug("WeatherController", "onLocationChanged--" + loc.getCity());
        String city;
        city = loc.getCity();
        weatherCard.mCity = city;
        // loadWeatherData sends mCity, so the city must be stored on the card first.
        weatherCard.loadWeatherData();
        ((ListCardHolder) weatherCard.viewHolder).title.setText(city);
        AppPrefs.setCity(weatherCard.activity, city);
    }

    @Override
    public void onLocationFailed(int error, String msg, Exception e) {
        // Error -2 shows the error view only while the network is up; any other nonzero code
        // always does, and 0 shows nothing.
        if (error == -2) {
            if (NetworkUtil.isNetworkAvailable(weatherCard.activity)) {
                weatherCard.showLoadError();
            }
        } else if (error != 0) {
            weatherCard.showLoadError();
        }
        // Runs for every failure code, so a failed listener receives no further updates.
        LocationHelper.getInstance(AppState.getAppContext()).removeUpdates(this);
    }
}
