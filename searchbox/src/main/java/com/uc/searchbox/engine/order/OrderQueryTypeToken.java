/*
 * Captures ApiResponse<Order> as a full generic type for Gson, used by OrderQueryRequest's
 * getResponseType.
 */
package com.uc.searchbox.engine.order;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.order.Order;
import com.uc.searchbox.engine.request.ApiResponse;

class OrderQueryTypeToken extends TypeToken<ApiResponse<Order>> {
    final OrderQueryRequest request;

    OrderQueryTypeToken(OrderQueryRequest request) {
        this.request = request;
    }
}
