/*
 * Lets Gson keep the full ApiResponse<MyOrderList> type for OrderCategoryListRequest's response
 * parsing, since a plain class literal would lose the type argument.
 */
package com.uc.searchbox.engine.order;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.order.MyOrderList;
import com.uc.searchbox.engine.request.ApiResponse;

class OrderCategoryListTypeToken extends TypeToken<ApiResponse<MyOrderList>> {
    final OrderCategoryListRequest request;

    OrderCategoryListTypeToken(OrderCategoryListRequest request) {
        this.request = request;
    }
}
