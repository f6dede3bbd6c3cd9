/*
 * Gson TypeToken subclass that captures ApiResponse<Object> for the generic response type of
 * ClearMessagesRequest.
 */
package com.uc.searchbox.engine.request2;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.request.ApiResponse;

class ClearMessagesType extends TypeToken<ApiResponse<Object>> {
    final ClearMessagesRequest request;

    ClearMessagesType(ClearMessagesRequest request) {
        super();
        this.request = request;
    }
}
