/*
 * Gson TypeToken subclass that captures ApiResponse<SystemChatMessageList> as a runtime Type, so
 * SystemChatMessageListRequest can hand the full generic type to the parser.
 */
package com.uc.searchbox.engine.request2;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.im.SystemChatMessageList;
import com.uc.searchbox.engine.request.ApiResponse;

class SystemChatMessageListType extends TypeToken<ApiResponse<SystemChatMessageList>> {
    final SystemChatMessageListRequest request;

    SystemChatMessageListType(SystemChatMessageListRequest request) {
        super();
        this.request = request;
    }
}
