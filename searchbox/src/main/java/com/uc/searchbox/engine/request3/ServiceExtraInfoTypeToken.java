/*
 * Gson type token that fixes the decoded reply of ServiceExtraInfoTask as ApiResponse of Object.
 */
package com.uc.searchbox.engine.request3;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.request.ApiResponse;

class ServiceExtraInfoTypeToken extends TypeToken<ApiResponse<Object>> {
    final ServiceExtraInfoTask task;

    ServiceExtraInfoTypeToken(ServiceExtraInfoTask task) {
        super();
        this.task = task;
    }
}
