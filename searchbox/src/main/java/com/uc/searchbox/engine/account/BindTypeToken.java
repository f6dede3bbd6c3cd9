/*
 * Gson type token for ApiResponse<Object>, which the bind request uses only to read status and
 * msg.
 */
package com.uc.searchbox.engine.account;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.request.ApiResponse;

class BindTypeToken extends TypeToken<ApiResponse<Object>> {
}
