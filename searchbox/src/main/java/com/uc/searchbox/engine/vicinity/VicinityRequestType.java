/*
 * Subclasses TypeToken so that ApiResponse<HomePageVicinity> keeps its type argument as a runtime
 * Type for VicinityRequest.
 */
package com.uc.searchbox.engine.vicinity;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.vicinity.HomePageVicinity;
import com.uc.searchbox.engine.request.ApiResponse;

class VicinityRequestType extends TypeToken<ApiResponse<HomePageVicinity>> {
    VicinityRequestType(VicinityRequest vicinityRequest) {

    }
}
