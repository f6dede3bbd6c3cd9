/*
 * Captures the Gson type ApiResponse<ServiceList> for UserServiceListTask and keeps a reference to
 * the task that created it.
 */
package com.uc.searchbox.engine.request3;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.service.ServiceList;
import com.uc.searchbox.engine.request.ApiResponse;

class UserServiceListTypeToken extends TypeToken<ApiResponse<ServiceList>> {
    final UserServiceListTask task;

    UserServiceListTypeToken(UserServiceListTask userServiceListTask) {
        this.task = userServiceListTask;
    }
}
