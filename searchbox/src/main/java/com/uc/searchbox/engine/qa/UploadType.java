/*
 * Captures ApiResponse<UploadDto> as a Gson TypeToken so the generic argument is kept at runtime.
 */
package com.uc.searchbox.engine.qa;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.account.UploadDto;
import com.uc.searchbox.engine.request.ApiResponse;

class UploadType extends TypeToken<ApiResponse<UploadDto>> {
}
