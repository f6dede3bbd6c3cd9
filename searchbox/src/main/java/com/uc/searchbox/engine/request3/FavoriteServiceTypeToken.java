/*
 * Captures the Gson type ApiResponse<Service> for FavoriteServiceTask and keeps a reference to the
 * task that created it.
 */
package com.uc.searchbox.engine.request3;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.service.Service;
import com.uc.searchbox.engine.request.ApiResponse;

class FavoriteServiceTypeToken extends TypeToken<ApiResponse<Service>> {
    final FavoriteServiceTask task;

    FavoriteServiceTypeToken(FavoriteServiceTask favoriteServiceTask) {
        this.task = favoriteServiceTask;
    }
}
