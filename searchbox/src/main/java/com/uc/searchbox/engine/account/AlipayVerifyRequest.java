/*
 * Posts the smToken stored in preferences to user/verify and decodes the reply through the
 * ApiResponse-of-AlipayVerify type token from getResponseType. Parsing waits one second before the
 * base class takes over.
 */
package com.uc.searchbox.engine.account;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.dto.account.AlipayVerify;
import com.uc.searchbox.engine.request.ApiTask;
import com.uc.searchbox.prefs.LifeServicePrefs;

import java.lang.reflect.Type;

public class AlipayVerifyRequest extends ApiTask<AlipayVerify> {
    public AlipayVerifyRequest(JsonTaskCallback<AlipayVerify> callback) {
        super(callback);
    }

    @Override
    public void deliverResult(Object previousRequestParam) {
        RequestParams requestParams = new RequestParams();
        // The token is read from preferences each time the request is delivered, so a token saved
        // after construction is still the one sent.
        requestParams.put("smToken", LifeServicePrefs.getSmToken(AppState.getAppContext()));
        sendPost(previousRequestParam, requestParams, null);
    }

    @Override
    protected String getPath() {
        return "user/verify";
    }

    @Override
    protected Type getResponseType() {
        return new AlipayVerifyTypeToken().getType();
    }

    @Override
    protected void parseResponse(String responseText) {
        try {
            // Holds the parsing thread for one second before the base class parses. An interrupt
            // is only printed, and parsing still goes ahead.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        super.parseResponse(responseText);

    }
}
