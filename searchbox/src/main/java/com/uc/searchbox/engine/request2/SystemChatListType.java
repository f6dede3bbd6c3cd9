/*
 * Gson TypeToken subclass that captures ApiResponse<SystemChatList> so SystemChatListRequest can
 * give the parser the full generic type.
 */
package com.uc.searchbox.engine.request2;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.im.SystemChatList;
import com.uc.searchbox.engine.request.ApiResponse;

class SystemChatListType extends TypeToken<ApiResponse<SystemChatList>> {
    final SystemChatListRequest request;

    SystemChatListType(SystemChatListRequest request) {
        super();
        this.request = request;
    }
}
