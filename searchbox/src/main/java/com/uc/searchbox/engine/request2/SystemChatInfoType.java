/*
 * Gson TypeToken subclass that captures ApiResponse<SystemChat> so SystemChatInfoRequest can
 * return the full generic type from getResponseType.
 */
package com.uc.searchbox.engine.request2;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.im.SystemChat;
import com.uc.searchbox.engine.request.ApiResponse;

class SystemChatInfoType extends TypeToken<ApiResponse<SystemChat>> {
    final SystemChatInfoRequest request;

    SystemChatInfoType(SystemChatInfoRequest request) {
        super();
        this.request = request;
    }
}
