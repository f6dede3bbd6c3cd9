/*
 * Deletes one order by posting the base smToken and orderId to order/delete, with no extra
 * parameters.
 */
package com.uc.searchbox.engine.order;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;

public class DeleteOrderRequest extends OrderActionRequest {
    public DeleteOrderRequest(long orderId, JsonTaskCallback callback) {
        super(orderId, callback);
    }

    /**
     * Leaves the base parameters unchanged.
     */
    @Override
    protected void fillRequestParams(RequestParams requestParams) {
    }

    @Override
    protected String getPath() {
        return "order/delete";
    }
}
