/*
 * Sends a card report by POST and turns the server's JSON reply into a success or failure message.
 * deliverResult wraps cardList in an "info" parameter. parseResponse posts message 0 when the
 * reply's success flag is true, and message 1 for any other reply or for text that is not JSON.
 */
package com.uc.searchbox.engine.userreport;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.request.BaseTask;

import org.json.JSONException;
import org.json.JSONObject;

public class CardReport extends BaseTask<Object> {
    private String cardList;

    public CardReport(String cardList, JsonTaskCallback<Object> callback) {
        super(callback);
        this.cardList=cardList;
    }

    @Override
    protected String getUrl() {
        String host = System.getProperty("searchbox.cardUrl");
        // The property is joined to the path with no separator, so it needs its own trailing
        // slash.
        if (host != null) {
            return host + "public/1.0/app/card/report";
        }
        // Log levels 0, 1 and 3 select the first fixed host; any other level selects the second.
        return (AppState.getLogLevel() == 0
                || AppState.getLogLevel() == 1
                || AppState.getLogLevel() == 3) ? "http://203.0.113.10/public/1.0/app/card/report" : "http://api.example/public/1.0/app/card/report";
    }

    @Override
    protected String getPath() {
        return null;
    }

    @Override
    public void deliverResult(Object requestObj) {
        RequestParams params = new RequestParams();
        // cardList goes in unescaped: "[a,b]" is sent as {list:[a,b]}, with the key unquoted.
        params.put("info", "{list:" + cardList + "}");
        sendPost(requestObj, params, null);
    }

    @Override
    protected void parseResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing success key makes optBoolean return false, so the reply falls through to
            // message 1.
            if (jsonObject.optBoolean("success")) {
                sendMessage(obtainMessage(0, null));
                return;
            }
        } catch (JSONException e) {
            sendMessage(obtainMessage(1, null));
            return;
        }
        sendMessage(obtainMessage(1, null));
    }

}
