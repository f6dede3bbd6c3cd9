/*
 * Fetches messages of one subscription with a signed GET to msg/list, sending the stored smToken
 * and subId plus optional pn and ps, and parses the reply as ApiResponse of SystemChatMessageList.
 */
package com.uc.searchbox.engine.request2;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.dto.im.SystemChatMessageList;
import com.uc.searchbox.engine.request.SignatureTask;
import com.uc.searchbox.prefs.LifeServicePrefs;

import java.lang.reflect.Type;

public class SystemChatMessageListRequest extends SignatureTask<SystemChatMessageList> {

    private long subId;
    private int pageNo, pageSize;

    /**
     * Leaves pageNo and pageSize at 0, so this form of the request never sends paging parameters.
     */
    public SystemChatMessageListRequest(JsonTaskCallback<SystemChatMessageList> callback, long subId) {
        super(callback);
        this.subId = subId;
    }

    public SystemChatMessageListRequest(JsonTaskCallback<SystemChatMessageList> callback, long subId, int pageNo, int pageSize) {
        super(callback);
        this.subId = subId;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    @Override
    public void deliverResult(Object body) {
        RequestParams params = new RequestParams();
        params.put("smToken", LifeServicePrefs.getSmToken(AppState.getAppContext()));
        params.put("subId", subId);
        // Paging is sent only when both values are non-zero: pageNo 3 with pageSize 10 adds pn=3
        // and ps=10, while a zero in either value sends neither. Negative values still pass this
        // check and are sent as given.
        if (pageNo != 0 && pageSize != 0) {
            params.put("pn", pageNo);
            params.put("ps", pageSize);
        }
        sendGet(body, params, null);
    }

    @Override
    protected String getPath() {
        return "msg/list";
    }

    @Override
    protected Type getResponseType() {
        return new SystemChatMessageListType(this).getType();
    }

}
