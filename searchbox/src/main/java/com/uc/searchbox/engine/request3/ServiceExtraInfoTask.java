/*
 * Fetches user/service/extrainfo for one service id with a GET carrying the login token. The
 * constructor only stores the id. The reply is decoded as ApiResponse of Object, so no typed model
 * is built for it.
 */
package com.uc.searchbox.engine.request3;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.request.ApiTask;
import com.uc.searchbox.prefs.LifeServicePrefs;

import java.lang.reflect.Type;

public class ServiceExtraInfoTask extends ApiTask<Object> {

    private String serviceId;

    public ServiceExtraInfoTask(String serviceId, JsonTaskCallback<Object> callback) {
        super(callback);
        this.serviceId = serviceId;
    }

    @Override
    public void deliverResult(Object tag) {
        RequestParams params = new RequestParams();
        // The token is read at send time from preferences.
        params.put("smToken", LifeServicePrefs.getSmToken(AppState.getAppContext()));
        params.put("serviceId", serviceId);
        sendGet(tag, params, null);
    }

    @Override
    protected String getPath() {
        return "user/service/extrainfo";
    }

    @Override
    protected Type getResponseType() {
        return new ServiceExtraInfoTypeToken(this).getType();
    }

}
