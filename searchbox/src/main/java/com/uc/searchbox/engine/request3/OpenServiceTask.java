/*
 * Posts a service id with a boolean open flag to user/service/open along with the login token.
 * Both values are fixed in the constructor. The reply is decoded as ApiResponse of Object, so the
 * caller receives whatever Gson builds for an untyped payload.
 */
package com.uc.searchbox.engine.request3;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.request.ApiTask;
import com.uc.searchbox.prefs.LifeServicePrefs;

import java.lang.reflect.Type;

public class OpenServiceTask extends ApiTask<Object> {
    private String serviceId;
    private boolean open;

    public OpenServiceTask(String serviceId, boolean open, JsonTaskCallback<Object> callback) {
        super(callback);
        this.serviceId = serviceId;
        this.open = open;
    }

    @Override
    public void deliverResult(Object tag) {
        RequestParams params = new RequestParams();
        params.put("smToken", LifeServicePrefs.getSmToken(AppState.getAppContext()));
        params.put("serviceId", serviceId);
        // The flag is passed as a boolean, so it is sent as true or false and never omitted.
        params.put("open",open);
        sendPost(tag, params, null);
    }

    @Override
    protected String getPath() {
        return "user/service/open";
    }

    @Override
    protected Type getResponseType() {
        return new OpenServiceTypeToken(this).getType();
    }
}
