/*
 * Gson type token that fixes the decoded reply of OpenServiceTask as ApiResponse of Object.
 */
package com.uc.searchbox.engine.request3;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.request.ApiResponse;

class OpenServiceTypeToken extends TypeToken<ApiResponse<Object>> {
    final OpenServiceTask task;

    OpenServiceTypeToken(OpenServiceTask task) {
        super();
        this.task = task;
    }
}
