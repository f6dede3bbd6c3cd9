/*
 * Captures the Weather type for Gson; WeatherCard uses it in getCachedWeather to parse weather
 * stored in the card content.
 */
package com.uc.searchbox.card.nba;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.card.model.Weather;

class WeatherCacheTypeToken extends TypeToken<Weather> {
    final WeatherCard weatherCard;

    WeatherCacheTypeToken(WeatherCard weatherCard) {
        this.weatherCard = weatherCard;
    }
}
