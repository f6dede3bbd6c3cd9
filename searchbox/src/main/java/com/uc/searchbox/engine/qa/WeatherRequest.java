/*
 * Asks for a weather card for a city and gives the callback a Weather object. deliverResult
 * collects the query, the identity parameters, card_list and the token, then calls sendGet.
 * parseResponse converts the body with CardDataParser.buildCardsJson and deserializes it with Gson
 * into ApiResponse<Weather>. It posts message 0 with the Weather data, or message 1 with a
 * TaskException of code 1001 when the body is empty, conversion fails, data is null or cardList is
 * empty. cardList therefore matters twice: once as the card_list parameter and once as the gate
 * for parsing.
 */
package com.uc.searchbox.engine.qa;

import android.content.Context;
import android.text.TextUtils;

import com.uc.searchbox.R;
import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.TaskException;
import com.uc.searchbox.baselib.task.GsonProvider;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.AppVersion;
import com.uc.searchbox.baselib.util2.CommonParams;
import com.uc.searchbox.card.CardDataParser;
import com.uc.searchbox.card.model.Weather;
import com.uc.searchbox.engine.request.ApiConfig;
import com.uc.searchbox.engine.request.ApiTask;
import com.uc.searchbox.engine.request.ApiResponse;
import com.uc.searchbox.prefs.LifeServicePrefs;

import java.lang.reflect.Type;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Fetches the weather card through recommend/card/list under the public 1.0 base path.
 */
public class WeatherRequest extends ApiTask<Weather> {
    private String cardList;
    
    /**
     * The parameter names are kept in these fields, while fr, app, type, card_list and utdid are
     * written as literals in deliverResult.
     */
    private String cityKey = "gi_city";
    private String provinceKey = "gi_province";
    private String queryKey = "q";
    private String apiKeyKey = "apiKey";
    private String cverKey = "cver";
    private String channelKey = "channel";
    private String udidKey = "udid";
    private String smTokenKey = "smToken";
    /**
     * City from the constructor. It is used only as the start of the q parameter, not as gi_city
     * or gi_province.
     */
    private String mCity;

    public WeatherRequest(JsonTaskCallback<Weather> callback, String city, String cardList) {
        super(callback);
        mCity = city;
        this.cardList = cardList;
    }

    @Override
    public void deliverResult(Object priority) {
        final Context context = AppState.getAppContext();
        RequestParams params = new RequestParams();
        // City and province are sent as fixed values. Only the query, which is the city followed
        // by the weather_card_label string, carries mCity.
        params.put(cityKey, "北京");
        params.put(provinceKey, "北京");
        // The two parts are joined with no separator: a city "X" and a label "Y" give q = "XY". A
        // null mCity would put the text "null" in front of the label.
        params.put(queryKey, mCity + AppState.getAppContext().getString(R.string.weather_card_label));
        params.put(apiKeyKey, ApiConfig.appKey);
        params.put(cverKey, AppVersion.getVersionName(context));
        params.put(channelKey, CommonParams.getChannel(context));
        // udid is the raw utdid, and the utdid parameter below sends the same value URL-encoded.
        params.put(udidKey, CommonParams.getUtdid(context));
		params.put("fr", "android");
		params.put("app", "smapp_service");
		params.put("type", "json");
		params.put("card_list", this.cardList);
        // Only utdid is guarded, so an encoding failure drops utdid alone and the request still
        // goes out.
        try {
			params.put("utdid", URLEncoder.encode(CommonParams.getUtdid(AppState.getAppContext()), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike in SubscribeCardRequest, the smToken is always sent here.
        params.put(smTokenKey, LifeServicePrefs.getSmToken(context));
        this.sendGet(priority, params,null);
    }

	@Override
	protected void parseResponse(String response) {
		if (TextUtils.isEmpty(response)) {
			sendMessage(obtainMessage(1, new TaskException(1001, "decode card json error")));
		} else {
			// Only a non-empty cardList leads to parsing. Otherwise an error is always posted.
			if (!TextUtils.isEmpty(this.cardList)) {
				String cardData = CardDataParser.buildCardsJson(response);

				if (cardData != null) {
					// WeatherCardTypeToken declares the same ApiResponse<Weather> type as
					// getResponseType.
					ApiResponse<Weather> weatherData = (ApiResponse<Weather>) GsonProvider.getGson().fromJson(cardData, new WeatherCardTypeToken(this).getType());
					if (weatherData.data != null) {
						// The callback receives the unwrapped Weather object, not the ApiResponse
						// around it.
						sendMessage(obtainMessage( 0, weatherData.data));
					} else {
						sendMessage(obtainMessage(1, new TaskException(1001, "decode card json error")));
					}
				} else {
					sendMessage(obtainMessage(1, new TaskException(1001, "decode card json error")));
				}
				// Returning here keeps the fallback below from posting a second message for this
				// response.
				return;
			}
			JSONObject result = null;
			if (result == null) {
				sendMessage(obtainMessage(1, new TaskException(1001, "decode card json error")));
			} else {
				sendMessage(obtainMessage(0, result.toString()));
			}
		}
	}
	@Override
    public
	String getBaseUrl() {
		// The path is built by plain string joining, so ApiConfig.baseUrl must end with a slash
		// for the segments to stay apart.
		return ApiConfig.baseUrl + "public/1.0/";
	}
	@Override
    protected
	String getPath() {
		return "recommend/card/list";
	}
	
    @Override
    protected Type getResponseType() {
        return new WeatherDataTypeToken(this).getType();
    }
}
