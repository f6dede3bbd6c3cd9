/*
 * Asks the suggestion service, at the URL kept in AppPrefs, for completions of a query, and turns
 * the reply's "r" array into SearchSuggests items. The query text and version are added at send
 * time. prepareParams adds fixed fields and the device id on top of whatever the base class
 * supplies. A non-empty list is delivered as message 0; anything else becomes message 1 with error
 * 1001.
 */
package com.uc.searchbox.engine.qa;

import android.content.Context;

import com.uc.searchbox.baselib.config.AppPrefs;
import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.TaskException;
import com.uc.searchbox.baselib.task.JsonTask;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.CommonParams;
import com.uc.searchbox.engine.dto.SearchSuggests;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchSuggestRequest extends JsonTask<List<SearchSuggests>> {
    private Context mContext;
    private String query;
    
    
    public SearchSuggestRequest(Context ctx, String query, final JsonTaskCallback<List<SearchSuggests>> callback) {
        super(callback);
        mContext = ctx;
        this.query = query;
    }

    @Override
    public void deliverResult(Object priority) {
        RequestParams params = new RequestParams();
        params.put("q", this.query);
        params.put("ver", "1.0");
        this.sendGet(priority, params, null);
    }

    @Override
    protected String getUrl() {
        return AppPrefs.getSugUrl(AppState.getAppContext());
    }
    @Override
    protected String getPath(){
        return null;
    }

    @Override
    protected void parseResponse(String json) {
        List<SearchSuggests> result = new ArrayList<SearchSuggests>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray heardlines = jsonObject.getJSONArray("r");
            // The w field of each entry becomes both the shown and the searched word. A
            // JSONException stops the loop but keeps what was already read. For
            // {"r":[{"w":"a"},{"x":1}]}, the first entry is added and the second throws, so one
            // suggestion is delivered.
            for(int i=0; i < heardlines.length(); i++) {
                SearchSuggests data = new SearchSuggests();
                JSONObject obj = heardlines.getJSONObject(i);
                data.showWord = obj.getString("w");
                data.searchWord = obj.getString("w");
                data.type = SearchSuggests.SuggestType.SUGGEST;
                result.add(data);
                
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty r array and a reply that fails before its first entry both end here as error
        // 1001.
        if(result.isEmpty()) {
            sendMessage(obtainMessage(1,
                    new TaskException(1001,"Decode Text to json failed")));
        }else {
            sendMessage(obtainMessage(0, result));
        }

    }
    @Override
    protected Type getResponseType() {
        return new SearchSuggestTypeToken(this).getType();
    }

    @Override
    protected RequestParams prepareParams(RequestParams params) {
        // Keeps the base parameters and adds the fixed fields to them. Unlike the card request,
        // the device id is sent here without URL encoding.
        RequestParams p = super.prepareParams(params);
        if(p == null) {
            p = new RequestParams();
        }
        p.put("t", "w");
        p.put("prf", "2");
        p.put("vd", CommonParams.getUtdid(AppState.getAppContext()));
        p.put("fr", "android");

        return p;
    }
 
}
