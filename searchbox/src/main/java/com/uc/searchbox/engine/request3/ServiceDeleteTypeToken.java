/*
 * Captures the Gson type ApiResponse<Object> for ServiceDeleteTask and keeps a reference to the
 * task that created it.
 */
package com.uc.searchbox.engine.request3;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.request.ApiResponse;

class ServiceDeleteTypeToken extends TypeToken<ApiResponse<Object>> {
    final ServiceDeleteTask task;

    ServiceDeleteTypeToken(ServiceDeleteTask serviceDeleteTask) {
        this.task = serviceDeleteTask;
    }
}
