/*
 * Builds and parses the card-feed request: a GET whose query holds common device and user fields,
 * plus fields chosen by mode ("single", "sort" or "all") and by category. The mode also picks the
 * parser for the reply. Single mode pulls one hit for the category out of the raw text. Sort mode
 * decodes a hits list with Gson, and all mode with a card list turns the reply into subscribe
 * cards. Results go out as handler messages: what 0 carries the data, and what 1 carries a
 * TaskException coded 1001.
 */
package com.uc.searchbox.engine.qa;

import android.content.Context;
import android.text.TextUtils;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.TaskException;
import com.uc.searchbox.baselib.task.GsonProvider;
import com.uc.searchbox.baselib.task.JsonTask;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.AppVersion;
import com.uc.searchbox.baselib.util2.CommonParams;
import com.uc.searchbox.card.CardDataParser;
import com.uc.searchbox.db.model.CardSort;
import com.uc.searchbox.engine.request.ApiResponse;
import com.uc.searchbox.engine.dto.CardPageListDto;
import com.uc.searchbox.engine.dto.HitsResult;
import com.uc.searchbox.engine.dto.card.SubscribeCards;
import com.uc.searchbox.lifeservice.login.LoginHelper;

import java.net.URLEncoder;

import org.json.JSONObject;

public class CardListRequest extends JsonTask{
	/**
	 * Category name, sent as cn in single mode and used to pick the matching hit when the reply is
	 * parsed.
	 */
	private String category;
	private final String mode;
	/**
	 * When non-empty, all mode sends it as card_list and decodes the reply as subscribe cards.
	 * When empty, all mode sends default paging fields instead.
	 */
	private String cardList;
	/**
	 * Paging position, sent only for the svids, meinv and youmoduanzi categories in single mode.
	 */
	private String index;

	public CardListRequest(String category, String mode, JsonTaskCallback callback, String index) {
		super(callback);
		this.category = category;
		this.mode = mode;
		this.index = index;
	}

	@Override
	public void deliverResult(Object priority) {
	    // Sends a GET with no parameters of its own; every query field in this class is added in
	    // prepareParams.
	    this.sendGet(priority, null, null);
	}

	@Override
	protected RequestParams prepareParams(RequestParams params) {
	    RequestParams p = params;
	    try {
            if (p == null) {
                p = new RequestParams();
            }
            p.put("app", "smapp_service");
            p.put("type", "json");
            p.put("mode", this.mode);
            
            // The device id is URL-encoded as UTF-8. Any exception in this block, such as from the
            // encoding or from JSONObject.put, makes the method return null instead of partial
            // parameters.
            p.put("utdid", URLEncoder.encode(CommonParams.getUtdid(AppState.getAppContext()), "UTF-8"));
            final Context context = AppState.getAppContext();
            if (LoginHelper.isLoggedIn()) {
                p.put("uid", LoginHelper.getUserId());
            } else {
                p.put("uid", 0);
            }
            p.put("channel", CommonParams.getChannel(context));
            p.put("fr", "android");
            p.put("cver", AppVersion.getVersionName(context));
            p.put("apiKey", "app");
            if ("single".equals(this.mode)) {
                p.put("cn", this.category);
                // svids gets a JSON object that holds the index as text; String.valueOf turns a
                // null index into the string "null".
                if (TextUtils.equals(this.category, "svids")) {
                    JSONObject object = new JSONObject();
                    object.put("index", String.valueOf(this.index));
                    p.put("svids", object);
                } else if (TextUtils.equals(this.category, "news")) {
                    p.put("xwb", "0");
                } else if (TextUtils.equals(this.category, "meinv")) {
                    p.put("m_index", index);
                    p.put("m_count", 5);
                } else if (TextUtils.equals(this.category, "youmoduanzi")) {
                    p.put("j_index", index);
                    p.put("j_count", 10);
                }
            } else if ("sort".equals(this.mode)) {
            } else if ("all".equals(this.mode)) {
                // All mode either names the wanted cards through card_list or, without one, sends
                // first-page defaults for each paged category: index 0, with counts of 5 and 10.
                if (!TextUtils.isEmpty(this.cardList)) {
                    p.put("card_list", this.cardList);
                } else {
                    p.put("xwb", 0);
                    p.put("m_index", 0);
                    p.put("m_count", 5);
                    p.put("j_index", 0);
                    p.put("j_count", 10);
                    JSONObject object = new JSONObject();
                    object.put("index", 0);
                    p.put("svids", object);
                }
            }
	    } catch (Exception e) {
	        p = null;
	        e.printStackTrace();
	    }

		return p;
	}

	@Override
	protected String getUrl() {
		// Log levels 0, 1 and 3 pick the first host, and any other level picks the default one.
		// When the system property searchbox.cardUrl is set, it overrides both.
		int level = AppState.getLogLevel();
		String url = "";
		switch (level) {
		case 0:
		case 1:
		case 3:
			url = "http://203.0.113.10:80/";
			break;
		default:
			url = "http://rec.search.example/";
			break;
		}
		return System.getProperty("searchbox.cardUrl", url);
	}

	@Override
	protected String getPath() {
		return "";
	}

	@Override
	protected void parseResponse(String response) {
		// An empty or null reply fails at once with error 1001.
		if (TextUtils.isEmpty(response)) {
            sendMessage(obtainMessage(1,
					new TaskException(1001,
							"decode card json error")));
		} else {
			JSONObject result = null;
			if ("single".equals(mode)) {
				// Single mode relays the matching hit as JSON text; a null hit falls through to
				// the error at the end.
				result = CardDataParser.findHitByType(response, category);
			} else if ("sort".equals(mode)) {
				HitsResult<CardPageListDto<CardSort>> hits = (HitsResult<CardPageListDto<CardSort>>) GsonProvider.getGson().fromJson(response, new CardSortTypeToken(this).getType());
				// Only a status of 0 with at least one hit sends a message, carrying the first
				// hit. Otherwise this branch returns without sending any message at all.
				if (hits.status == 0 && hits.hits != null && hits.hits.size() > 0) {
					sendMessage(obtainMessage(0, hits.hits.get(0)));
				}
				return;
			} else if ("all".equals(mode)) {
				if (!TextUtils.isEmpty(this.cardList)) {

					// Reshapes the raw reply into the JSON that Gson decodes as an ApiResponse. A
					// null result here, or a decoded object with null data, both end in error
					// 1001.
					String cardData = CardDataParser.buildCardsJson(response);

					if (cardData != null) {
						ApiResponse<SubscribeCards> cards = (ApiResponse<SubscribeCards>) GsonProvider.getGson().fromJson(cardData, new CardListTypeToken(this).getType());

						if (cards.data != null) {
                            sendMessage(obtainMessage(
									0, cards.data));
						} else {
                            sendMessage(obtainMessage(1,
									new TaskException(
											1001,
											"decode card json error")));
						}

					} else {
                        sendMessage(obtainMessage(1, new TaskException(
								1001,
								"decode card json error")));
					}
					return;
				}

			}

			// Reached by single mode, by all mode with an empty card list, and by any unknown
			// mode. In the last two, result is still null, so they always fail here.
			if (result == null) {
                sendMessage(obtainMessage(1, new TaskException(
						1001, "decode card json error")));
			} else {
                sendMessage(obtainMessage(0, result.toString()));
			}
		}
	}
}
