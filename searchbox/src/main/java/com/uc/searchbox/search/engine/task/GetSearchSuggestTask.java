/*
 * Requests input suggestions for one search word from the suggestion URL stored in LibPreference,
 * rather than from a partial server path. execute adds the query word and version, and
 * applyCommonParams then appends fixed fields and the device id. processTextInBackground parses
 * the raw response text by hand instead of relying on the Gson type. The parsed list is delivered
 * through a message with code 0.
 */
package com.uc.searchbox.search.engine.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.manager.LibPreference;
import com.uc.searchbox.baselib.task.HttpTask;
import com.uc.searchbox.baselib.task.TaskCallback;
import com.uc.searchbox.baselib.task.TaskResponse;
import com.uc.searchbox.baselib.utils.LibConfigs;
import com.uc.searchbox.baselib.utils.PublicParameterUtils;
import com.uc.searchbox.search.engine.dto.SearchSuggests;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取输入提示任务类<br/>
 *
 */
public class GetSearchSuggestTask extends HttpTask<List<SearchSuggests>> {

    private Context mContext;
    private String mSearchWord;

    public GetSearchSuggestTask(Context context, String searchWord, TaskCallback<List<SearchSuggests>> callback) {
        super(callback);
        mContext = context;
        mSearchWord = searchWord;
    }

    @Override
    protected String getUrl() {
        return LibPreference.getSuggestionUrl(LibConfigs.APP_CONTEXT);
    }

    @Override
    protected String getPartialUrl() {
        return null;
    }

    @Override
    protected RequestParams applyCommonParams(RequestParams params) {
        // The base class may return null here, so a fresh RequestParams is created before the
        // fixed fields are added.
        params = super.applyCommonParams(params);
        if (params == null) {
            params = new RequestParams();
        }
        params.put("t", "w");
        params.put("prf", "2");
        params.put("vd", PublicParameterUtils.getUdid(LibConfigs.APP_CONTEXT));
        params.put("fr", "android");
        return params;
    }

    @Override
    protected Type getDeserializeType() {
        return new TypeToken<TaskResponse<List<SearchSuggests>>>() {
        }.getType();
    }

    @Override
    public void execute(Object tag) {
        RequestParams params = new RequestParams();
        params.put("q", mSearchWord);
        params.put("ver", "1.0");
        get(tag, params, null);
    }

    @Override
    protected void processTextInBackground(String responseText) {
        // The list is created before parsing, so a malformed response still sends the records
        // parsed before the error, which may be none.
        ArrayList<SearchSuggests> suggestsList = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(responseText);
            // Expects an object like {"r":[{"w":"abc"}]}; each element's "w" string becomes one
            // SearchSuggests, and a missing "r" or "w" throws JSONException.
            JSONArray suggestArray = json.getJSONArray("r");
            for (int i = 0; i < suggestArray.length(); i++) {
                SearchSuggests suggests = new SearchSuggests();
                JSONObject record = suggestArray.getJSONObject(i);
                suggests.showWord = record.getString("w");
                suggestsList.add(suggests);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent after the try block, so callers get a list on both successful and failed parsing.
        sendMessage(obtainMessage(0, suggestsList));
    }
}
