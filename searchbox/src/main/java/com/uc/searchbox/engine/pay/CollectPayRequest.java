/*
 * Posts an order's id and amount with the smToken to order/collect and reads the reply as
 * ApiResponse<PayInfo>. It matches LaunchPayRequest except for the path; the Order is kept by
 * reference and read only when deliverResult runs.
 */
package com.uc.searchbox.engine.pay;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.dto.order.Order;
import com.uc.searchbox.engine.dto.pay.PayInfo;
import com.uc.searchbox.engine.request.ApiTask;
import com.uc.searchbox.prefs.LifeServicePrefs;

import java.lang.reflect.Type;

public class CollectPayRequest extends ApiTask<PayInfo> {
    private Order order;
    public CollectPayRequest(Order order, JsonTaskCallback<PayInfo> callback) {
        super(callback);
        this.order = order;
    }

    @Override
    public void deliverResult(Object responder) {
        RequestParams requestParams = new RequestParams();
        // order must be non-null here, or this dereference throws NullPointerException; the values
        // sent are those the Order holds at send time.
        requestParams.put("orderId", order.orderId);
        requestParams.put("amount", order.amount);
        requestParams.put("smToken", LifeServicePrefs.getSmToken(AppState.getAppContext()));
        sendPost(responder, requestParams, null);
    }

    @Override
    protected String getPath() {
        return "order/collect";
    }

    @Override
    protected void parseResponse(String rawData) {
        super.parseResponse(rawData);
    }

    @Override
    protected Type getResponseType() {
        return new CollectPayTypeToken(this).getType();
    }
}
