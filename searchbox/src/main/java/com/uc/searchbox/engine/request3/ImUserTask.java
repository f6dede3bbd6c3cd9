/*
 * Looks up an IMAccount through a GET to im/user, identified either by a user id or by phone,
 * source and service ids. The constructor takes only the callback, so setParams must run before
 * deliverResult. The raw reply is logged before the base class parses it.
 */
package com.uc.searchbox.engine.request3;

import android.util.Log;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.dto.service.IMAccount;
import com.uc.searchbox.engine.request.ApiTask;
import com.uc.searchbox.prefs.LifeServicePrefs;

import java.lang.reflect.Type;

public class ImUserTask extends ApiTask<IMAccount> {
    private String mUid;
    private String phone;
    private String serviceId;
    private String sourceId;

    public ImUserTask(JsonTaskCallback<IMAccount> callback) {
        super(callback);
    }

    @Override
    public void deliverResult(Object tag) {
        RequestParams params = new RequestParams();
        params.put("smToken", LifeServicePrefs.getSmToken(AppState.getAppContext()));
        // A non-null uid takes precedence, and then only uid is sent. For example, setParams("42",
        // "555", "s1", "src") sends smToken and uid=42 only, while a null uid sends phone,
        // sourceId and serviceId instead.
        if(mUid != null) {
            params.put("uid", mUid);
        } else {
            params.put("phone", phone);
            params.put("sourceId", sourceId);
            params.put("serviceId", serviceId);
        }

        sendGet(tag, params, null);
    }

    @Override
    protected String getPath() {
        return "im/user";
    }

    @Override
    protected void parseResponse(String response) {
        // Logs the raw body at debug level and then leaves all parsing to the base class.
        Log.d("GetOpenIDTask","result="+response);
        super.parseResponse(response);
    }

    @Override
    protected Type getResponseType() {
        return new ImUserTypeToken(this).getType();
    }

    /**
     * Overwrites all four fields on each call, so a later call with uid null switches the request
     * to the phone-based form.
     */
    public void setParams(String uid, String phone,String serviceId,String sourceId) {
        mUid = uid;
        this.phone = phone;
        this.serviceId = serviceId;
        this.sourceId = sourceId;
    }
}
