/*
 * Receives the server's weather reply for a WeatherCard. A Weather result is saved as JSON into
 * the card content, where the offline paths read it, and then shown. A null result, a missing
 * activity or a request error leads to the error view.
 */
package com.uc.searchbox.card.nba;

import com.uc.searchbox.baselib.task.GsonProvider;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.card.CardManager;
import com.uc.searchbox.card.model.Weather;

class WeatherInfoCallback extends JsonTaskCallback {
    final WeatherCard weatherCard;

    WeatherInfoCallback(WeatherCard weatherCard) {
        this.weatherCard = weatherCard;
    }

    @Override
    public void onSuccess(Object result) {
        // The result is cast to Weather, so the request must deliver that type or null.
        Weather weather = (Weather) result;
        handleWeather(weather);
    }

    public void handleWeather(Weather weather) {
        // Without an activity, nothing is cached and the error view is shown.
        if (weatherCard.activity == null) {
            weatherCard.showLoadError();
            return;
        }
        if (weather != null) {
            CardManager.getInstance().updateCardContent(weatherCard.card,
                    GsonProvider.getGson().toJson(weather));
            weatherCard.showWeather(weather);
        } else {
            weatherCard.showLoadError();
        }
    }

    @Override
    public void onError(TaskError error) {
        weatherCard.showLoadError();
    }
}
