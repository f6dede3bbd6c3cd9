/*
 * Fetches chat context with a signed GET to im/chat/context, sending the stored smToken and
 * openId, and parses the reply as an ApiResponse of ServiceProviderInfos through the type captured
 * by ChatContextType.
 */
package com.uc.searchbox.engine.request2;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.dto.im.ServiceProviderInfos;
import com.uc.searchbox.engine.request.SignatureTask;
import com.uc.searchbox.prefs.LifeServicePrefs;

import java.lang.reflect.Type;

public class ChatContextRequest extends SignatureTask<ServiceProviderInfos> {

    private long openId;

    public ChatContextRequest(JsonTaskCallback<ServiceProviderInfos> callback, long openId) {
        super(callback);
        this.openId = openId;
    }

    @Override
    public void deliverResult(Object body) {
        RequestParams params = new RequestParams();
        // The token is looked up again on every deliverResult call, so it reflects whatever the
        // preferences hold at send time, not at construction.
        params.put("smToken", LifeServicePrefs.getSmToken(AppState.getAppContext()));
        params.put("openId", openId);
        sendGet(body, params, null);
    }

    @Override
    protected String getPath() {
        return "im/chat/context";
    }

    @Override
    protected Type getResponseType() {
        return new ChatContextType(this).getType();
    }

}
