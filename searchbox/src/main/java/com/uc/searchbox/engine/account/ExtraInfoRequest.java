/*
 * Fetches extra account details with a GET to user/extrainfo that carries only the stored smToken.
 * Decoding is left to the base class, using the ApiResponse-of-ExtraInfo type token.
 */
package com.uc.searchbox.engine.account;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.dto.account.ExtraInfo;
import com.uc.searchbox.engine.request.ApiTask;
import com.uc.searchbox.prefs.LifeServicePrefs;

import java.lang.reflect.Type;

/**
 * 获取账户附加信息
 */
public class ExtraInfoRequest extends ApiTask<ExtraInfo> {


    public ExtraInfoRequest(JsonTaskCallback<ExtraInfo> callback) {
        super(callback);
    }

    @Override
    public void deliverResult(Object previousRequestParam) {
        RequestParams requestParams = new RequestParams();
        // The token is read when the task is delivered, so the request uses whatever token is
        // saved in preferences at that moment.
        requestParams.put("smToken", LifeServicePrefs.getSmToken(AppState.getAppContext()));
        sendGet(previousRequestParam, requestParams, null);
    }

    @Override
    protected String getPath() {
        return "user/extrainfo";
    }

    @Override
    protected Type getResponseType() {
    	return new ExtraInfoTypeToken().getType();
    }

    @Override
    protected void parseResponse(String responseText) {
        super.parseResponse(responseText);
    }
}
