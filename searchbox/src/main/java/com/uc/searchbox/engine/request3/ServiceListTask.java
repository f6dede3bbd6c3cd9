/*
 * Requests a page of services from "user/service/engine/list" through PagedTask and decodes each
 * page as ApiResponse<ServiceList>. The page key, number and size are set once in the constructor.
 * fillRequestParams adds no parameters of its own, so the request carries only what PagedTask puts
 * in.
 */
package com.uc.searchbox.engine.request3;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.engine.dto.service.ServiceList;
import com.uc.searchbox.engine.request.PagedTask;

import java.lang.reflect.Type;

public class ServiceListTask extends PagedTask<ServiceList> {
    public ServiceListTask(String pageKey, int pageNo, int pageSize, JsonTaskCallback<ServiceList> jsonTaskCallback) {
        super(jsonTaskCallback);
        setPaging(pageKey, pageNo, pageSize);
    }

    @Override
    protected String getPath() {
        return "user/service/engine/list";
    }

    @Override
    protected Type getResponseType() {
        return new ServiceListTaskTypeToken(this).getType();
    }

    @Override
    protected void fillRequestParams(RequestParams requestParams) {
    }
}
