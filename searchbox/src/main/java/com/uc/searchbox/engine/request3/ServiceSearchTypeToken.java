/*
 * Gson type token that fixes the decoded reply of ServiceSearchTask as ApiResponse of ServiceList.
 */
package com.uc.searchbox.engine.request3;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.service.ServiceList;
import com.uc.searchbox.engine.request.ApiResponse;

class ServiceSearchTypeToken extends TypeToken<ApiResponse<ServiceList>> {
    final ServiceSearchTask task;

    ServiceSearchTypeToken(ServiceSearchTask task) {
        super();
        this.task = task;
    }
}
