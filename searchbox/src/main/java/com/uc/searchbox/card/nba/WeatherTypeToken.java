/*
 * Captures the Weather type for Gson; WeatherCard's offline loadWeatherData path uses it to parse
 * the cached card content.
 */
package com.uc.searchbox.card.nba;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.card.model.Weather;

class WeatherTypeToken extends TypeToken<Weather> {
    final WeatherCard weatherCard;

    WeatherTypeToken(WeatherCard weatherCard) {
        this.weatherCard = weatherCard;
    }
}
