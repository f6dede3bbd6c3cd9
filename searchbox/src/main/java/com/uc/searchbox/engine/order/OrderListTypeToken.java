/*
 * Holds ApiResponse<OrderList> as a full generic type for Gson, used by OrderListRequest's
 * getResponseType.
 */
package com.uc.searchbox.engine.order;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.order.OrderList;
import com.uc.searchbox.engine.request.ApiResponse;

class OrderListTypeToken extends TypeToken<ApiResponse<OrderList>> {
    final OrderListRequest request;

    OrderListTypeToken(OrderListRequest request) {
        this.request = request;
    }
}
