/*
 * Fetches a single order by id: deliverResult sends smToken and orderId as a GET, unlike the order
 * actions, which POST, and the reply is read as ApiResponse<Order> through OrderQueryTypeToken.
 */
package com.uc.searchbox.engine.order;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.dto.order.Order;
import com.uc.searchbox.engine.request.ApiTask;
import com.uc.searchbox.prefs.LifeServicePrefs;

import java.lang.reflect.Type;

public class OrderQueryRequest extends ApiTask<Order> {
    private long orderId;

    public OrderQueryRequest(long orderId, JsonTaskCallback<Order> callback) {
        super(callback);
        this.orderId = orderId;
    }

    @Override
    protected Type getResponseType() {
        return new OrderQueryTypeToken(this).getType();
    }

    @Override
    protected String getPath() {
        return "order/query";
    }

    @Override
    public void deliverResult(Object responder) {
        RequestParams requestParams = new RequestParams();
        // Read from prefs when the task is delivered, so it reflects the latest stored token, not
        // the one present at construction.
        requestParams.put("smToken", LifeServicePrefs.getSmToken(AppState.getAppContext()));
        requestParams.put("orderId", orderId);
        sendGet(responder, requestParams, null);
    }
}
