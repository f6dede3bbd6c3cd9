/*
 * Keeps the full ApiResponse<PayInfo> type for Gson, used by PayOrderRequest's getResponseType.
 */
package com.uc.searchbox.engine.pay;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.pay.PayInfo;
import com.uc.searchbox.engine.request.ApiResponse;

class PayOrderTypeToken extends TypeToken<ApiResponse<PayInfo>> {
    final PayOrderRequest request;

    PayOrderTypeToken(PayOrderRequest request) {
        this.request = request;
    }
}
