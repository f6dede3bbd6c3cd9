/*
 * Closes one order through the shared order-action POST to order/close, adding an isReject flag to
 * the smToken and orderId that OrderActionRequest puts.
 */
package com.uc.searchbox.engine.order;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;

public class CloseOrderRequest extends OrderActionRequest {
    private boolean reject;

    public CloseOrderRequest(long orderId, boolean reject, JsonTaskCallback callback) {
        super(orderId, callback);
        this.reject = reject;
    }

    @Override
    protected void fillRequestParams(RequestParams requestParams) {
        // Boxed so the flag goes out as true or false; false means a plain close.
        requestParams.put("isReject", Boolean.valueOf(reject));
    }

    @Override
    protected String getPath() {
        return "order/close";
    }
}
