/*
 * Requests subscribed cards and hands the callback a SubscribeCards object. deliverResult gathers
 * app identity parameters, card_list and the optional token, then calls sendGet against the host
 * that getBaseUrl picks. parseResponse converts the body with CardDataParser.buildCardsJson and
 * deserializes that JSON with Gson into ApiResponse<SubscribeCards>. When caching is on, it stores
 * the built JSON. It then posts message 0 with the data or message 1 with a TaskException of code
 * 1001. The constructor flags stay the same for the life of the instance, so sending, host choice
 * and caching agree on every call.
 */
package com.uc.searchbox.engine.qa;

import android.content.Context;
import android.text.TextUtils;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.TaskException;
import com.uc.searchbox.baselib.task.GsonProvider;
import com.uc.searchbox.baselib.task.JsonTask;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.cache.CacheManager;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.AppVersion;
import com.uc.searchbox.baselib.util2.CommonParams;
import com.uc.searchbox.card.CardDataParser;
import com.uc.searchbox.engine.request.ApiConfig;
import com.uc.searchbox.engine.request.ApiResponse;
import com.uc.searchbox.engine.dto.card.SubscribeCards;
import com.uc.searchbox.prefs.LifeServicePrefs;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Requests subscribed cards by card_list. When smTokenEnabled is set, the token is sent and the
 * request goes to restUrl instead of publicUrl.
 */
public class SubscribeCardRequest extends JsonTask {
    private String cardList;
    private boolean smTokenEnabled;
	/**
	 * When true, each response that yields card JSON overwrites the single shared entry
	 * card_subscribe_cache_key, so the latest request replaces earlier cached cards.
	 */
	private boolean cacheSubscribe;

    public SubscribeCardRequest(final String cardList, boolean smTokenEnabled, boolean cacheSubscribe, final JsonTaskCallback callback) {
        super(callback);
        this.smTokenEnabled = smTokenEnabled;
        this.cardList = cardList;
		this.cacheSubscribe = cacheSubscribe;
    }

    @Override
    public void deliverResult(Object priority) {
        RequestParams p = new RequestParams();
        // An exception stops adding parameters, but the request is still sent with whatever was
        // already put.
        try {
            Context context = AppState.getAppContext();
            // The key comes from ApiConfig.appKey here, where CardListRequest sends the literal
            // "app".
            p.put("apiKey", ApiConfig.appKey);
            p.put("cver", AppVersion.getVersionName(context));
            p.put("channel", CommonParams.getChannel(context));
            // udid carries the raw utdid, while the utdid parameter below carries the same value
            // URL-encoded.
            p.put("udid", CommonParams.getUtdid(context));
            p.put("fr", "android");
            p.put("app", "smapp_service");
            p.put("type", "json");
            p.put("utdid", URLEncoder.encode(CommonParams.getUtdid(AppState.getAppContext()), "UTF-8"));
            p.put("card_list", this.cardList);
            if (smTokenEnabled) {
                p.put("smToken", LifeServicePrefs.getSmToken(context));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.sendGet(priority, p,null);
    }

    @Override
    protected String getPath() {
        return "recommend/card/list";
    }

    @Override
    protected String getBaseUrl() {
        // Read on every call, but the flag is set only in the constructor, so one instance always
        // targets the same host.
        if (smTokenEnabled) {
            return ApiConfig.restUrl;
        } else {
            return ApiConfig.publicUrl;
        }
    }

    @Override
    protected void parseResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            sendMessage(obtainMessage(1, new TaskException(1001, "decode card json error")));
        } else {
			// With an empty card list the body is never parsed and an error is always posted.
			if (!TextUtils.isEmpty(this.cardList)) {
				// A null result from buildCardsJson is handled as a decode failure and posts error
				// 1001 without touching the cache.
				String cardData = CardDataParser.buildCardsJson(response);

				if (cardData != null) {
					ApiResponse<SubscribeCards> cards = (ApiResponse<SubscribeCards>) GsonProvider.getGson().fromJson(cardData, new SubscribeCardTypeToken(this).getType());
					// The built card JSON is cached before data is checked, so a response whose
					// data is null is still cached.
					if (cacheSubscribe) {
						CacheManager.getInstance().put("card_subscribe_cache_key", cardData);
					}
					if (cards.data != null) {
                        sendMessage(obtainMessage( 0, cards.data));
					} else {
                        sendMessage(obtainMessage(1, new TaskException(1001, "decode card json error")));
					}
				} else {
                    sendMessage(obtainMessage(1, new TaskException(1001, "decode card json error")));
				}
				// Returning here stops the fallback below from posting a second message for the
				// same response.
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
}
