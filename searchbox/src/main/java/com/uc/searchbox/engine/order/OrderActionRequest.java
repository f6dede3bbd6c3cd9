/*
 * Shared base for single-order POST actions: deliverResult builds the parameters, adds smToken and
 * orderId, lets the subclass append its own through fillRequestParams, then posts them to the
 * subclass's path.
 */
package com.uc.searchbox.engine.order;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.request.ApiTask;
import com.uc.searchbox.prefs.LifeServicePrefs;

public abstract class OrderActionRequest extends ApiTask {
    private long orderId;

    public OrderActionRequest(long orderId, JsonTaskCallback callback) {
        super(callback);
        this.orderId = orderId;
    }

    @Override
    public void deliverResult(Object responder) {
        RequestParams requestParams = new RequestParams();
        // The token is read from prefs at send time, not at construction.
        requestParams.put("smToken", LifeServicePrefs.getSmToken(AppState.getAppContext()));
        requestParams.put("orderId", orderId);
        // Called last, so a subclass only appends and finds the common keys already set.
        fillRequestParams(requestParams);
        sendPost(responder, requestParams, null);
    }

    protected abstract void fillRequestParams(RequestParams requestParams);
}
