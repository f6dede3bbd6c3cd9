/*
 * Sends a phone number, its verification code and the current smToken to user/phone/bind as a GET.
 * The base class decodes the reply as an ApiResponse of Integer through BindPhoneTypeToken.
 */
package com.uc.searchbox.engine.account;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.request.ApiTask;
import com.uc.searchbox.prefs.LifeServicePrefs;

import java.lang.reflect.Type;

/**
 * 绑定手机号
 */
public class BindPhoneRequest extends ApiTask<Integer> {
    private String phone;
    private String code;

    /**
     * Phone and code are stored as given, with no check, and are sent unchanged when the task is
     * delivered.
     */
    public BindPhoneRequest(String phone, String code, JsonTaskCallback<Integer> callback) {
        super(callback);
        this.phone = phone;
        this.code = code;
    }

    @Override
    public void deliverResult(Object previousRequestParam) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("phone", phone);
        requestParams.put("code", code);
        // smToken comes from preferences at send time, not at construction.
        requestParams.put("smToken", LifeServicePrefs.getSmToken(AppState.getAppContext()));
        sendGet(previousRequestParam, requestParams, null);
    }

    @Override
    protected String getPath() {
        return "user/phone/bind";
    }

    @Override
    protected Type getResponseType() {
        return new BindPhoneTypeToken().getType();
    }

    @Override
    protected void parseResponse(String responseText) {
        super.parseResponse(responseText);
    }
}
