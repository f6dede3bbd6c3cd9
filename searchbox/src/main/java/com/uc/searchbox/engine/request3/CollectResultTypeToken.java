/*
 * Captures the Gson type ApiResponse<CollectService> through its generic superclass and holds the
 * CollectDeleteTask passed to its constructor.
 */
package com.uc.searchbox.engine.request3;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.service.CollectService;
import com.uc.searchbox.engine.request.ApiResponse;

class CollectResultTypeToken extends TypeToken<ApiResponse<CollectService>> {
    final CollectDeleteTask task;

    CollectResultTypeToken(CollectDeleteTask collectDeleteTask) {
        this.task = collectDeleteTask;
    }
}
