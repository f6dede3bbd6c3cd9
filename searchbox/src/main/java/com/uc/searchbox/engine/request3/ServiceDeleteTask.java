/*
 * Deletes one of the user's services by POSTing smToken and the serviceId given at construction to
 * "user/service/delete". The reply is decoded through ServiceDeleteTypeToken with its data typed
 * only as Object, so the task expects no particular shape from the server.
 */
package com.uc.searchbox.engine.request3;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.request.ApiTask;
import com.uc.searchbox.prefs.LifeServicePrefs;

import java.lang.reflect.Type;

public class ServiceDeleteTask extends ApiTask<Object> {
    private String serviceId;

    public ServiceDeleteTask(String serviceId, JsonTaskCallback<Object> jsonTaskCallback) {
        super(jsonTaskCallback);
        this.serviceId = serviceId;
    }

    @Override
    public void deliverResult(Object obj) {
        RequestParams requestParams = new RequestParams();
        // The token is read from LifeServicePrefs when the request is sent, not when the task is
        // constructed.
        requestParams.put("smToken", LifeServicePrefs.getSmToken(AppState.getAppContext()));
        requestParams.put("serviceId", this.serviceId);
        sendPost(obj, requestParams, null);
    }

    @Override
    protected String getPath() {
        return "user/service/delete";
    }

    @Override
    protected Type getResponseType() {
        return new ServiceDeleteTypeToken(this).getType();
    }
}
