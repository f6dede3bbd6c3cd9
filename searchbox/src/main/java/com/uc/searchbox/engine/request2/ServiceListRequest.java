/*
 * Loads a page of services for one openId from service/list, parsed as a PageListDto of Service;
 * paging goes through PagedTask.setPaging and this class adds openId in fillRequestParams.
 */
package com.uc.searchbox.engine.request2;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.engine.dto.account.PageListDto;
import com.uc.searchbox.engine.dto.service.Service;
import com.uc.searchbox.engine.request.PagedTask;

import java.lang.reflect.Type;

public class ServiceListRequest extends PagedTask<PageListDto<Service>> {

    private long openId;
    private String csk;
    private int pageNo;

    /**
     * Starts from the first page: it delegates with pageNo 0 and an empty csk, so a call with
     * pageSize 20 becomes setPaging with csk empty, page 0 and size 20.
     */
    public ServiceListRequest(JsonTaskCallback<PageListDto<Service>> callback, long openId, int pageSize) {
        this(callback, openId, 0, pageSize, "");
    }

    public ServiceListRequest(JsonTaskCallback<PageListDto<Service>> callback, long openId, int pageNo, int pageSize,
            String csk) {
        super(callback);
        this.openId = openId;
        this.csk = csk;
        this.pageNo = pageNo;
        setPaging(csk, pageNo, pageSize);
    }

    @Override
    protected void fillRequestParams(RequestParams params) {
        // The only parameter added beyond those set through setPaging.
        params.put("openId", openId);
    }

    @Override
    protected String getPath() {
        return "service/list";
    }

    @Override
    protected Type getResponseType() {
        return new ServiceListType(this).getType();
    }

}
