/*
 * Subclasses TypeToken so that ApiResponse<RecommendCraftEntity> keeps its type argument as a
 * runtime Type for CraftsmanRequest.
 */
package com.uc.searchbox.engine.vicinity;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.vicinity.RecommendCraftEntity;
import com.uc.searchbox.engine.request.ApiResponse;

class CraftsmanRequestType extends TypeToken<ApiResponse<RecommendCraftEntity>> {
    CraftsmanRequestType(CraftsmanRequest craftsmanRequest) {

    }
}
