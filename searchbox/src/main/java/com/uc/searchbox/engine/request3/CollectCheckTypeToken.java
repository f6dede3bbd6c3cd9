/*
 * Gson type token that fixes the decoded reply of CollectCheckTask as ApiResponse of
 * CollectService.
 */
package com.uc.searchbox.engine.request3;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.service.CollectService;
import com.uc.searchbox.engine.request.ApiResponse;

class CollectCheckTypeToken extends TypeToken<ApiResponse<CollectService>> {
    final CollectCheckTask task;

    CollectCheckTypeToken(CollectCheckTask task) {
        super();
        this.task = task;
    }
}
