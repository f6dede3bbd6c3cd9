/*
 * Requests a page of the user's services from "user/service/list" through PagedTask and decodes
 * pages as ApiResponse<ServiceList>. An optional status filter is added to the paging parameters.
 * The four-argument constructor leaves the status at -1, and fillRequestParams then adds nothing
 * extra.
 */
package com.uc.searchbox.engine.request3;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.engine.dto.service.ServiceList;
import com.uc.searchbox.engine.request.PagedTask;

import java.lang.reflect.Type;

public class UserServiceListTask extends PagedTask<ServiceList> {
    private int mStatus;

    /**
     * Passing -1 as status here produces the same request as the four-argument constructor.
     */
    public UserServiceListTask(String pageKey, int pageNo, int pageSize, int status, JsonTaskCallback<ServiceList> jsonTaskCallback) {
        super(jsonTaskCallback);
        this.mStatus = -1;
        this.mStatus = status;
        setPaging(pageKey, pageNo, pageSize);
    }

    public UserServiceListTask(String pageKey, int pageNo, int pageSize, JsonTaskCallback<ServiceList> jsonTaskCallback) {
        super(jsonTaskCallback);
        this.mStatus = -1;
        setPaging(pageKey, pageNo, pageSize);
    }

    @Override
    protected void fillRequestParams(RequestParams requestParams) {
        // -1 means no status filter was requested
        if (this.mStatus != -1) {
            // The filter always comes with online=true: status 2 sends status=2 and online=true,
            // while -1 sends neither.
            requestParams.put("status", this.mStatus);
            requestParams.put("online", Boolean.valueOf(true));
        }
    }

    @Override
    protected String getPath() {
        return "user/service/list";
    }

    @Override
    protected Type getResponseType() {
        return new UserServiceListTypeToken(this).getType();
    }
}
