/*
 * Fetches the subscription list from sub/sys/list with the stored smToken, optionally paged by pn
 * and ps; it extends ApiTask rather than SignatureTask, and the reply parses as ApiResponse of
 * SystemChatList.
 */
package com.uc.searchbox.engine.request2;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.dto.im.SystemChatList;
import com.uc.searchbox.engine.request.ApiTask;
import com.uc.searchbox.prefs.LifeServicePrefs;

import java.lang.reflect.Type;

public class SystemChatListRequest extends ApiTask<SystemChatList> {

    private int pageNo, pageSize;

    public SystemChatListRequest(JsonTaskCallback<SystemChatList> callback) {
        super(callback);
    }

    /**
     * Must be called before deliverResult to affect the request; without it both values stay 0 and
     * no paging parameters are sent.
     */
    public void setPaging(int pageNo, int pageSize) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    @Override
    public void deliverResult(Object body) {
        RequestParams params = new RequestParams();
        params.put("smToken", LifeServicePrefs.getSmToken(AppState.getAppContext()));
        // Both values must be non-zero: setPaging(2, 20) sends pn=2 and ps=20, while setPaging(1,
        // 0) sends neither.
        if (pageNo != 0 && pageSize != 0) {
            params.put("pn", pageNo);
            params.put("ps", pageSize);
        }
        sendGet(body, params, null);
    }

    @Override
    protected String getPath() {
        return "sub/sys/list";
    }

    @Override
    protected Type getResponseType() {
        return new SystemChatListType(this).getType();
    }
}
