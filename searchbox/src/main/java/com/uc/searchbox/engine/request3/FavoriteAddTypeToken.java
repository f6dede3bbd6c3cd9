/*
 * Supplies ApiResponse<CollectService> as the Gson decode type for FavoriteAddTask and keeps the
 * task that created it.
 */
package com.uc.searchbox.engine.request3;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.service.CollectService;
import com.uc.searchbox.engine.request.ApiResponse;

class FavoriteAddTypeToken extends TypeToken<ApiResponse<CollectService>> {
    final FavoriteAddTask task;

    FavoriteAddTypeToken(FavoriteAddTask favoriteAddTask) {
        this.task = favoriteAddTask;
    }
}
