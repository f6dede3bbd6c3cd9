/*
 * Gson type token that fixes the decoded reply of ServiceDiscountTask as ApiResponse of Object.
 */
package com.uc.searchbox.engine.request3;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.request.ApiResponse;

class ServiceDiscountTypeToken extends TypeToken<ApiResponse<Object>> {
    final ServiceDiscountTask task;

    ServiceDiscountTypeToken(ServiceDiscountTask task) {
        super();
        this.task = task;
    }
}
