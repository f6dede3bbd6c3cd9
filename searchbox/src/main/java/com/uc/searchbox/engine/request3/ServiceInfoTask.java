/*
 * Fetches details of one service from service/info with a GET carrying the login token and the
 * service id. It keeps the default base URL because getBaseUrl is not overridden. The reply is
 * decoded as ApiResponse of Service.
 */
package com.uc.searchbox.engine.request3;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.dto.service.Service;
import com.uc.searchbox.engine.request.ApiTask;
import com.uc.searchbox.prefs.LifeServicePrefs;

import java.lang.reflect.Type;

public class ServiceInfoTask extends ApiTask<Service>{

private String serviceId;

public ServiceInfoTask(String serviceId,JsonTaskCallback<Service> callback) {
super(callback);
this.serviceId = serviceId;

}

@Override
public void deliverResult(Object tag) {
RequestParams params = new RequestParams();
// The token comes from preferences when the request is sent, not when the task is built.
params.put("smToken", LifeServicePrefs.getSmToken(AppState.getAppContext()));
        params.put("serviceId", serviceId);
sendGet(tag, params, null);
}

@Override
protected String getPath() {
return "service/info";
}

@Override
protected Type getResponseType() {
return new ServiceInfoTypeToken(this).getType();
}

}
