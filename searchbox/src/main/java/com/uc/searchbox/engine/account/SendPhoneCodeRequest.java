/*
 * Requests a phone verification code. A GET to user/phone/code carries the number and the smToken
 * stored in preferences at send time. The base class decodes the reply as an ApiResponse of
 * Integer.
 */
package com.uc.searchbox.engine.account;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.request.ApiTask;
import com.uc.searchbox.prefs.LifeServicePrefs;

import java.lang.reflect.Type;

/**
 * 发送手机验证码
 */
public class SendPhoneCodeRequest extends ApiTask<Integer> {
    /**
     * The number is sent exactly as passed in, with no format check before the request.
     */
    private String phone;
    public SendPhoneCodeRequest(String phone,JsonTaskCallback<Integer> callback) {
        super(callback);
        this.phone = phone;
    }

    @Override
    public void deliverResult(Object previousRequestParam) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("phone", phone);
        requestParams.put("smToken", LifeServicePrefs.getSmToken(AppState.getAppContext()));
        sendGet(previousRequestParam, requestParams, null);
    }

    @Override
    protected String getPath() {
        return "user/phone/code";
    }

    @Override
    protected Type getResponseType() {
        return new SendPhoneCodeTypeToken().getType();
    }

    @Override
    protected void parseResponse(String responseText) {
        super.parseResponse(responseText);
    }
}
