/*
 * Gson TypeToken subclass that captures ApiResponse<SystemChatList> as the response type for
 * SystemChatListByKeyRequest, since erasure would otherwise drop the type argument.
 */
package com.uc.searchbox.engine.request2;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.im.SystemChatList;
import com.uc.searchbox.engine.request.ApiResponse;

class SystemChatListByKeyType extends TypeToken<ApiResponse<SystemChatList>> {
    final SystemChatListByKeyRequest request;

    SystemChatListByKeyType(SystemChatListByKeyRequest request) {
        super();
        this.request = request;
    }
}
