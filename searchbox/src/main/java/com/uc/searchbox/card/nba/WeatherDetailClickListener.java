/*
 * Opens the weather detail page when the card is tapped. It reports a stats event and a sort
 * request, then starts the in-app browser. The URL comes from the Weather captured when the card
 * was bound, so only a later bind with a detail URL installs a new listener.
 */
package com.uc.searchbox.card.nba;

import android.view.View;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.browser.WebBrowserFragment;
import com.uc.searchbox.card.CardSortManager;
import com.uc.searchbox.card.model.Weather;

class WeatherDetailClickListener implements View.OnClickListener {
    final WeatherCard weatherCard;
    final Weather weather;

    WeatherDetailClickListener(WeatherCard weatherCard, Weather weather) {
        this.weatherCard = weatherCard;
        this.weather = weather;
    }

    @Override
    public void onClick(View v) {
        StatsReportHelper.onEventWithLabel(weatherCard.activity,
                "View_Weather", "点击整张卡");

        CardSortManager.getInstance().requestSort(3, "tianqi", 101);

        WebBrowserFragment.startBrowserWithKeyword(weather.smapp_detail_url,
                null, weatherCard.activity);
    }
}
