/*
 * Gives Gson the ApiResponse<Object> type that ActivationRequest parses its reply into.
 */
package com.uc.searchbox.engine.qa;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.request.ApiResponse;

class ActivationParamsType extends TypeToken<ApiResponse<Object>> {
}
