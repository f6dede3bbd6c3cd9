/*
 * Gson type token for ApiResponse<Object>, returned by the logout request's getResponseType.
 */
package com.uc.searchbox.engine.account;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.request.ApiResponse;

class LogoutTypeToken extends TypeToken<ApiResponse<Object>> {
}
