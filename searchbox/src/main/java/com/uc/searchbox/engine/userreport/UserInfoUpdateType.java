/*
 * TypeToken subclass that captures ApiResponse<Object> as a full generic Type for
 * UserInfoUpdate.getResponseType.
 */
package com.uc.searchbox.engine.userreport;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.request.ApiResponse;

class UserInfoUpdateType extends TypeToken<ApiResponse<Object>> {
    UserInfoUpdateType(UserInfoUpdate userInfoUpdate) {
    }
}
