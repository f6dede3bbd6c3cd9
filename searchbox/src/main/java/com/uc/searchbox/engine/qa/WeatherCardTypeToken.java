/*
 * Gson type token for ApiResponse<Weather>, kept together with the WeatherRequest that created it.
 */
package com.uc.searchbox.engine.qa;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.card.model.Weather;
import com.uc.searchbox.engine.request.ApiResponse;

class WeatherCardTypeToken extends TypeToken<ApiResponse<Weather>> {
    final WeatherRequest owner;

    WeatherCardTypeToken(WeatherRequest ownerArg) {
        super();
        this.owner = ownerArg;
    }
}
