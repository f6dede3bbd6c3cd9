/*
 * Gson type token that fixes the decoded reply of ServiceInfoTask as ApiResponse of Service.
 */
package com.uc.searchbox.engine.request3;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.service.Service;
import com.uc.searchbox.engine.request.ApiResponse;

class ServiceInfoTypeToken extends TypeToken<ApiResponse<Service>> {
    final ServiceInfoTask task;

    ServiceInfoTypeToken(ServiceInfoTask task) {
        super();
        this.task = task;
    }
}
