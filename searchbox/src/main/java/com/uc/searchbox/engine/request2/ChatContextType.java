/*
 * Gson TypeToken subclass that keeps the generic type ApiResponse<ServiceProviderInfos> at runtime
 * so ChatContextRequest can return it from getResponseType.
 */
package com.uc.searchbox.engine.request2;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.im.ServiceProviderInfos;
import com.uc.searchbox.engine.request.ApiResponse;

class ChatContextType extends TypeToken<ApiResponse<ServiceProviderInfos>> {
    final ChatContextRequest request;

    ChatContextType(ChatContextRequest request) {
        super();
        this.request = request;
    }
}
