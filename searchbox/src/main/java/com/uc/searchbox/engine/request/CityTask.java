package com.uc.searchbox.engine.request;

import android.content.Context;

import com.uc.searchbox.baselib.config.AppPrefs;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class CityTask extends BaseTask<Object> {
    public CityTask(JsonTaskCallback<Object> callback) {
        super(callback);
    }

    @Override
    public void deliverResult(Object param) {
        // Sends no fields of its own, only BaseTask's common ones.
        sendGet(param, null, null);
    }

    @Override
    protected String getPath() {
        return "utility/geo";
    }

    @Override
    protected void parseResponse(String text) {
        try {
            // the city is read from data.city
            Context context = AppState.getAppContext();
            // A missing data or city field throws, so nothing is stored, yet success is still
            // delivered below.
            JSONObject json = new JSONObject(text);
            JSONObject data = json.getJSONObject("data");
            String city = data.getString("city");

            // here comes a bad scenario, if user has not successfully locate the current city in our local city
            // list
            // then the last city will be the current city, so, use current city instead
            if (AppPrefs.getLastCity(context) == null) {
                AppPrefs.setLastCity(context, city);
            }
            // store the current city
            AppPrefs.setCurrentCity(context, city);
            AppPrefs.setMyCityTime(context, System.currentTimeMillis());
        } catch (JSONException e) {
            Logger.error("GetMyCityTask", "parse json failed", e);
        }

        // deliver dirty ok
        sendMessage(obtainMessage(0, null));
    }
}
