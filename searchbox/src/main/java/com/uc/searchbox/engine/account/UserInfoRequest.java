/*
 * Fetches account info with a GET to user/info. It sends the stored smToken and, when built
 * strict, a login flag. The base class decodes the reply as ApiResponse<AccountInfo>.
 */
package com.uc.searchbox.engine.account;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.dto.account.AccountInfo;
import com.uc.searchbox.engine.request.ApiTask;
import com.uc.searchbox.prefs.LifeServicePrefs;

import java.lang.reflect.Type;

/**
 * 获取账户信息
 */
public class UserInfoRequest extends ApiTask<AccountInfo> {

    /**
     * This flag is set from the constructor's strict argument and decides whether the login
     * parameter is added.
     */
    private boolean needLogin;

    public UserInfoRequest(JsonTaskCallback<AccountInfo> callback,boolean strict) {
        super(callback);
        needLogin=strict;
    }

    @Override
    public void deliverResult(Object previousRequestParam) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("smToken", LifeServicePrefs.getSmToken(AppState.getAppContext()));
        // When the flag is false, the login key is left out entirely rather than sent as false.
        // For example, new UserInfoRequest(cb, true) sends smToken plus login=true.
        if (needLogin){
            requestParams.put("login", true);
        }
        sendGet(previousRequestParam, requestParams, null);
    }

    @Override
    protected String getPath() {
        return "user/info";
    }

    @Override
    protected Type getResponseType() {
    	return new UserInfoTypeToken().getType();
    }

    @Override
    protected void parseResponse(String responseText) {
        super.parseResponse(responseText);
    }
}
