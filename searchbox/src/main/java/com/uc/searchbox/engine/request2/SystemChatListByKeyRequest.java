/*
 * Requests sub/sys/list on the base URL ApiConfig.o2oPublicUrl, identifying the app with
 * ApiConfig.appKey sent as apiKey instead of a user smToken; the reply parses as ApiResponse of
 * SystemChatList.
 */
package com.uc.searchbox.engine.request2;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.engine.dto.im.SystemChatList;
import com.uc.searchbox.engine.request.ApiConfig;
import com.uc.searchbox.engine.request.ApiTask;

import java.lang.reflect.Type;

public class SystemChatListByKeyRequest extends ApiTask<SystemChatList> {

    public SystemChatListByKeyRequest(JsonTaskCallback<SystemChatList> callback) {
        super(callback);
    }

    @Override
    public void deliverResult(Object body) {
        RequestParams params = new RequestParams();
        params.put("apiKey", ApiConfig.appKey);
        sendGet(body, params, null);
    }

    @Override
    protected String getPath() {
        return "sub/sys/list";
    }

    @Override
    protected Type getResponseType() {
        return new SystemChatListByKeyType(this).getType();
    }

    /**
     * SystemChatListRequest uses the same path, so this override alone sends this request to a
     * different base URL.
     */
    @Override
    protected String getBaseUrl() {
        return ApiConfig.o2oPublicUrl;
    }

}
