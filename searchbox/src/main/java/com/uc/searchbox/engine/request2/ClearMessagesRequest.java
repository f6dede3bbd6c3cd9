/*
 * Requests deletion of all messages for one subId with a signed GET to msg/delall, sending the
 * stored smToken and the subId; the reply data is parsed as a plain Object.
 */
package com.uc.searchbox.engine.request2;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.request.SignatureTask;
import com.uc.searchbox.prefs.LifeServicePrefs;

import java.lang.reflect.Type;

public class ClearMessagesRequest extends SignatureTask<Object> {

    private String subId;

    public ClearMessagesRequest(JsonTaskCallback<Object> callback, String subId) {
        super(callback);
        this.subId = subId;
    }

    @Override
    public void deliverResult(Object body) {
        RequestParams params = new RequestParams();
        params.put("smToken", LifeServicePrefs.getSmToken(AppState.getAppContext()));
        // subId is a String here, while SystemChatInfoRequest and SystemChatMessageListRequest
        // take it as a long; it is put into the parameters as given.
        params.put("subId", subId);
        sendGet(body, params, null);
    }

    @Override
    protected String getPath() {
        return "msg/delall";
    }

    @Override
    protected Type getResponseType() {
        return new ClearMessagesType(this).getType();
    }

}
