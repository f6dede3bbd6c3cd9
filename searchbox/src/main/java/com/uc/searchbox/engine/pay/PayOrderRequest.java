/*
 * Posts an order's id with the smToken to order/pay and reads the reply as ApiResponse<PayInfo>.
 * Unlike the collect and launch requests it sends no amount; the stored Order is read only when
 * deliverResult runs.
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

public class PayOrderRequest extends ApiTask<PayInfo> {
    private Order order;

    public PayOrderRequest(Order order, JsonTaskCallback<PayInfo> callback) {
        super(callback);
        this.order = order;
    }

    @Override
    public void deliverResult(Object responder) {
        RequestParams requestParams = new RequestParams();
        // Requires a non-null order, since orderId is read from it here; amount is not sent.
        requestParams.put("orderId", order.orderId);
        requestParams.put("smToken", LifeServicePrefs.getSmToken(AppState.getAppContext()));
        sendPost(responder, requestParams, null);
    }

    @Override
    protected String getPath() {
        return "order/pay";
    }

    @Override
    protected void parseResponse(String rawData) {
        super.parseResponse(rawData);
    }

    @Override
    protected Type getResponseType() {
        return new PayOrderTypeToken(this).getType();
    }
}
