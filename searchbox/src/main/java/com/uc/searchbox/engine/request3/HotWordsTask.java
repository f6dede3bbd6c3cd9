/*
 * Fetches hot search words from "service/search/hotWords" on the public o2o base URL with a GET
 * that has no parameters. parseResponse replaces the usual decoding. It first parses the body
 * loosely as ApiResponse<Object> to confirm it is JSON, then rebuilds the data by hand as
 * HotService items. It caches them as JSON under mCacheKey when that key is set and sends the list
 * with what 0. A failed decode or a missing data array is sent with what 1 and a TaskException
 * coded 1001.
 */
package com.uc.searchbox.engine.request3;

import android.text.TextUtils;

import com.uc.searchbox.baselib.cache.CacheManager;
import com.uc.searchbox.baselib.task.GsonProvider;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskException;
import com.uc.searchbox.engine.dto.service.HotService;
import com.uc.searchbox.engine.request.ApiConfig;
import com.uc.searchbox.engine.request.ApiResponse;
import com.uc.searchbox.engine.request.ApiTask;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotWordsTask extends ApiTask<List<HotService>> {
    public HotWordsTask(JsonTaskCallback<List<HotService>> jsonTaskCallback) {
        super(jsonTaskCallback);
    }

    @Override
    public void deliverResult(Object obj) {
        sendGet(obj, null, null);
    }

    @Override
    protected String getPath() {
        return "service/search/hotWords";
    }

    @Override
    protected void parseResponse(String response) {
        // The loose wrapper type lets Gson read the body without mapping the string array onto
        // HotService.
        ApiResponse apiResponse = (ApiResponse) GsonProvider.getGson().fromJson(response, new HotWordsWrapperTypeToken(this).getType());
        if (apiResponse == null) {
            sendMessage(obtainMessage(1, new TaskException(1001, "Decode Text to json failed")));
            return;
        }
        JSONObject jSONObject;
        // If the body is not valid JSON, list stays null. If data is missing, a failure is sent. A
        // failure midway keeps the items read before it.
        List list = null;
        // The data array holds plain strings, so it is converted to HotService items by hand
        try {
            jSONObject = new JSONObject(response);
            list = new ArrayList();
            JSONArray jSONArray = jSONObject.optJSONArray("data");
            if (jSONArray == null) {
                sendMessage(obtainMessage(1, new TaskException(1001, "Response has no data array")));
                return;
            }
            // Each element becomes one HotService holding that element as content; for example
            // ["pizza","taxi"] gives two items in that order.
            for (int i = 0; i < jSONArray.length(); i++) {
                HotService hotService = new HotService();
                hotService.content = jSONArray.getString(i);
                list.add(hotService);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        apiResponse.data = list;
        // Caching is skipped when no cache key was set or the list is null, so a body that could
        // not be parsed is still sent but never cached.
        if (!(TextUtils.isEmpty(this.mCacheKey) || apiResponse.data == null)) {
            CacheManager.getInstance().put(this.mCacheKey, GsonProvider.getGson().toJson(apiResponse.data));
        }
        sendMessage(obtainMessage(0, apiResponse.data));
    }

    @Override
    protected Type getResponseType() {
        return new HotWordsListTypeToken(this).getType();
    }

    @Override
    protected String getBaseUrl() {
        return ApiConfig.o2oPublicUrl;
    }
}
