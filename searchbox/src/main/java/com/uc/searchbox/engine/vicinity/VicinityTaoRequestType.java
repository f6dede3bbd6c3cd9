/*
 * Subclasses TypeToken so that the nested ApiResponse<PageListDto<Block>> keeps both type
 * arguments as a runtime Type for VicinityTaoRequest.
 */
package com.uc.searchbox.engine.vicinity;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.account.PageListDto;
import com.uc.searchbox.engine.dto.vicinity.Block;
import com.uc.searchbox.engine.request.ApiResponse;

class VicinityTaoRequestType extends TypeToken<ApiResponse<PageListDto<Block>>> {
    VicinityTaoRequestType(VicinityTaoRequest vicinityTaoRequest) {

    }
}
