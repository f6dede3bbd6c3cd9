/*
 * POSTs smToken and the serviceId given at construction to "user/service/exposure". The reply is
 * decoded through ServiceExposureTypeToken with its data typed only as Object, so no particular
 * shape of data is expected back.
 */
package com.uc.searchbox.engine.request3;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.request.ApiTask;
import com.uc.searchbox.prefs.LifeServicePrefs;

import java.lang.reflect.Type;

public class ServiceExposureTask extends ApiTask<Object> {
    private String serviceId;

    public ServiceExposureTask(String serviceId, JsonTaskCallback<Object> jsonTaskCallback) {
        super(jsonTaskCallback);
        this.serviceId = serviceId;
    }

    @Override
    public void deliverResult(Object obj) {
        RequestParams requestParams = new RequestParams();
        // The token is looked up in LifeServicePrefs on each delivery rather than being stored in
        // the task.
        requestParams.put("smToken", LifeServicePrefs.getSmToken(AppState.getAppContext()));
        requestParams.put("serviceId", this.serviceId);
        sendPost(obj, requestParams, null);
    }

    @Override
    protected String getPath() {
        return "user/service/exposure";
    }

    @Override
    protected Type getResponseType() {
        return new ServiceExposureTypeToken(this).getType();
    }
}
