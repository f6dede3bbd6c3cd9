/*
 * Gson type token that fixes the decoded reply of ServiceReservationTask as ApiResponse of Object.
 */
package com.uc.searchbox.engine.request3;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.request.ApiResponse;

class ServiceReservationTypeToken extends TypeToken<ApiResponse<Object>> {
    final ServiceReservationTask task;

    ServiceReservationTypeToken(ServiceReservationTask task) {
        super();
        this.task = task;
    }
}
