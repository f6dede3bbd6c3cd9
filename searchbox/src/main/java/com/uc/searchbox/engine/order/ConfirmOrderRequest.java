/*
 * Confirms one order by posting only the smToken and orderId that OrderActionRequest puts, to the
 * order/confirm path.
 */
package com.uc.searchbox.engine.order;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;

public class ConfirmOrderRequest extends OrderActionRequest {
    public ConfirmOrderRequest(long orderId, JsonTaskCallback callback) {
        super(orderId, callback);
    }

    /**
     * Adds nothing; the base parameters are the whole request.
     */
    @Override
    protected void fillRequestParams(RequestParams requestParams) {
    }

    @Override
    protected String getPath() {
        return "order/confirm";
    }
}
