/*
 * Gson type token for ApiResponse<Weather>, the same type as WeatherCardTypeToken, also tied to a
 * WeatherRequest owner.
 */
package com.uc.searchbox.engine.qa;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.card.model.Weather;
import com.uc.searchbox.engine.request.ApiResponse;

class WeatherDataTypeToken extends TypeToken<ApiResponse<Weather>> {
    final WeatherRequest owner;

    WeatherDataTypeToken(WeatherRequest ownerArg) {
        super();
        this.owner = ownerArg;
    }
}
