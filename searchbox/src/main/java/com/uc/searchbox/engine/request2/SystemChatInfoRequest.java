/*
 * Fetches details of one subscription with a signed GET to sub/info, sending the stored smToken
 * and subId and, when asked, a count of recent messages as withLastMsg; the reply parses as
 * ApiResponse of SystemChat.
 */
package com.uc.searchbox.engine.request2;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.dto.im.SystemChat;
import com.uc.searchbox.engine.request.SignatureTask;
import com.uc.searchbox.prefs.LifeServicePrefs;

import java.lang.reflect.Type;

public class SystemChatInfoRequest extends SignatureTask<SystemChat> {

    private long subId;
    private int withLastMsgCount;

    /**
     * Leaves withLastMsgCount at its default 0, so no withLastMsg parameter is sent.
     */
    public SystemChatInfoRequest(JsonTaskCallback<SystemChat> callback, long subId) {
        super(callback);
        this.subId = subId;
    }

    public SystemChatInfoRequest(JsonTaskCallback<SystemChat> callback, long subId, int lastMsgCount) {
        super(callback);
        this.subId = subId;
        this.withLastMsgCount = lastMsgCount;
    }

    @Override
    public void deliverResult(Object body) {
        RequestParams params = new RequestParams();
        params.put("smToken", LifeServicePrefs.getSmToken(AppState.getAppContext()));
        params.put("subId", subId);
        // Only a positive count is sent: lastMsgCount 5 adds withLastMsg=5, while 0 or -1 leaves
        // the parameter out.
        if (withLastMsgCount > 0) {
            params.put("withLastMsg", withLastMsgCount);
        }
        sendGet(body, params, null);
    }

    @Override
    protected String getPath() {
        return "sub/info";
    }

    @Override
    protected Type getResponseType() {
        return new SystemChatInfoType(this).getType();
    }

}
