/*
 * Posts the base smToken and orderId for one order to order/offlinePay, adding no parameters of
 * its own.
 */
package com.uc.searchbox.engine.order;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;

public class OfflinePayOrderRequest extends OrderActionRequest {
    public OfflinePayOrderRequest(long orderId, JsonTaskCallback callback) {
        super(orderId, callback);
    }

    /**
     * No extra parameters; the base keys form the whole request.
     */
    @Override
    protected void fillRequestParams(RequestParams requestParams) {

    }

    @Override
    protected String getPath() {
        return "order/offlinePay";
    }
}
