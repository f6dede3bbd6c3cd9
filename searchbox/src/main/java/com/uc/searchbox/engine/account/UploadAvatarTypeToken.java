/*
 * Gson type token capturing ApiResponse<UploadHeadImgDto> so that the generic payload type
 * survives erasure.
 */
package com.uc.searchbox.engine.account;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.account.UploadHeadImgDto;
import com.uc.searchbox.engine.request.ApiResponse;

class UploadAvatarTypeToken extends TypeToken<ApiResponse<UploadHeadImgDto>> {
}
