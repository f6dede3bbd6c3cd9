/*
 * Sends a signed POST to user/xh/bind carrying the stored smToken and the given openId, and parses
 * the reply as an ApiResponse of BindLittlePhone through the type captured by BindLittlePhoneType.
 */
package com.uc.searchbox.engine.request2;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.dto.im.BindLittlePhone;
import com.uc.searchbox.engine.request.SignatureTask;
import com.uc.searchbox.prefs.LifeServicePrefs;

import java.lang.reflect.Type;

public class BindLittlePhoneRequest extends SignatureTask<BindLittlePhone> {

    private long openId;

    public BindLittlePhoneRequest(JsonTaskCallback<BindLittlePhone> callback, long openId) {
        super(callback);
        this.openId = openId;
    }

    @Override
    public void deliverResult(Object body) {
        RequestParams params = new RequestParams();
        // The token is read from preferences each time deliverResult runs, so a token saved after
        // the request was built is still the one sent.
        params.put("smToken", LifeServicePrefs.getSmToken(AppState.getAppContext()));
        params.put("openId", openId);
        // This is the only request here sent with POST; the others in this package use sendGet.
        sendPost(body, params, null);
    }

    @Override
    protected String getPath() {
        return "user/xh/bind";
    }

    @Override
    protected Type getResponseType() {
        return new BindLittlePhoneType(this).getType();
    }

}
