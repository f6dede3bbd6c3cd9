/*
 * Posts a reservation to user/service/reservation. The constructor takes only the callback, so
 * setParams must supply the Service, time and requirement before deliverResult runs. Identity
 * fields are copied from the Service object at send time, and the raw reply is logged before the
 * base class parses it.
 */
package com.uc.searchbox.engine.request3;

import android.util.Log;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.dto.service.Service;
import com.uc.searchbox.engine.request.ApiTask;
import com.uc.searchbox.prefs.LifeServicePrefs;

import java.lang.reflect.Type;

public class ServiceReservationTask extends ApiTask<Object> {
    private Service service;
    private long serviceTime;
    private String serviceRequirement;

    public ServiceReservationTask(JsonTaskCallback<Object> callback) {
        super(callback);
    }

    @Override
    public void deliverResult(Object tag) {
        RequestParams params = new RequestParams();
        params.put("smToken", LifeServicePrefs.getSmToken(AppState.getAppContext()));
        // If setParams was never called, service is null and this line throws a
        // NullPointerException before anything is sent.
        params.put("serviceId", service.serviceId);
        // The server key categoryId is filled from the Service's category field. Title, provider
        // and phone follow, taken from the same object as it stands at send time.
        params.put("categoryId", service.category);
        params.put("serviceTitle", service.serviceTitle);
        params.put("serviceProvider", service.serviceProvider);
        params.put("servicePhone", service.servicePhone);
        // serviceTime is sent as the raw long given to setParams, and serviceRequirement may be
        // null.
        params.put("serviceTime", serviceTime);
        params.put("serviceRequirement", serviceRequirement);
        sendPost(tag, params, null);
    }

    @Override
    protected String getPath() {
        return "user/service/reservation";
    }

    @Override
    protected void parseResponse(String response) {
        // Logs the raw body at debug level, then leaves all parsing to the base class.
        Log.d("GetOpenIDTask","result="+response);
        super.parseResponse(response);
    }

    @Override
    protected Type getResponseType() {
        return new ServiceReservationTypeToken(this).getType();
    }

    public void setParams(Service service, long serviceTime, String serviceRequirement) {
        this.service = service;
        this.serviceTime = serviceTime;
        this.serviceRequirement = serviceRequirement;
    }
}
