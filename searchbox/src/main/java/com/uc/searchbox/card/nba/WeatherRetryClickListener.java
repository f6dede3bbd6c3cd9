/*
 * Retry button handler for the weather card. After a sort request, when online it re-requests
 * weather for the known city, or locates first when no city is known. When offline it shows a
 * network error toast.
 */
package com.uc.searchbox.card.nba;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.uc.searchbox.R;
import com.uc.searchbox.baselib.util2.NetworkUtil;
import com.uc.searchbox.card.CardSortManager;
import com.uc.searchbox.commonui.util.ToastUtils;

class WeatherRetryClickListener implements View.OnClickListener {
    final WeatherCard weatherCard;

    WeatherRetryClickListener(WeatherCard weatherCard) {
        this.weatherCard = weatherCard;
    }

    @Override
    public void onClick(View v) {
        CardSortManager.getInstance().requestSort(3, "tianqi", 102);

        if (NetworkUtil.isNetworkAvailable(weatherCard.activity)) {
            // A city from an earlier fix skips locating; with an empty mCity, requestLocation runs
            // and its listener then loads the weather.
            if (!TextUtils.isEmpty(weatherCard.mCity)) {
                weatherCard.requestWeatherFromServer();
            } else {
                weatherCard.requestLocation();
            }
        } else {
            String tip = weatherCard.activity.getResources().getString(R.string.net_error);
            ToastUtils.makeToast(weatherCard.activity, tip, Toast.LENGTH_SHORT);
        }
    }
}
