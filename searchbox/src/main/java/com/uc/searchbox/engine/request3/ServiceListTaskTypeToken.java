/*
 * Captures the Gson type ApiResponse<ServiceList> for ServiceListTask and keeps a reference to the
 * task that created it.
 */
package com.uc.searchbox.engine.request3;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.service.ServiceList;
import com.uc.searchbox.engine.request.ApiResponse;

class ServiceListTaskTypeToken extends TypeToken<ApiResponse<ServiceList>> {
    final ServiceListTask task;

    ServiceListTaskTypeToken(ServiceListTask serviceListTask) {
        this.task = serviceListTask;
    }
}
