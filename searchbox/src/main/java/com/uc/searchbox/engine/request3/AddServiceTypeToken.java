/*
 * Gson type token that fixes the decoded reply of AddServiceTask as ApiResponse of Service,
 * generic argument included.
 */
package com.uc.searchbox.engine.request3;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.service.Service;
import com.uc.searchbox.engine.request.ApiResponse;

class AddServiceTypeToken extends TypeToken<ApiResponse<Service>> {
    final AddServiceTask task;

    AddServiceTypeToken(AddServiceTask task) {
        super();
        this.task = task;
    }
}
