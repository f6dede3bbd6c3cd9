/*
 * Loads one page of favorite services from favo/list, parsed as a PageListDto of Service; the csk,
 * page number and page size are handed to PagedTask.setPaging in the constructor.
 */
package com.uc.searchbox.engine.request2;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.engine.dto.account.PageListDto;
import com.uc.searchbox.engine.dto.service.Service;
import com.uc.searchbox.engine.request.PagedTask;

import java.lang.reflect.Type;

public class FavoriteListRequest extends PagedTask<PageListDto<Service>> {

    private String csk;
    private int pageNo;

    public FavoriteListRequest(JsonTaskCallback<PageListDto<Service>> callback, int pageNo, int pageSize, String csk) {
        super(callback);
        this.csk = csk;
        this.pageNo = pageNo;
        setPaging(csk, pageNo, pageSize);
    }

    /**
     * Adds no parameters of its own; any paging values come from the setPaging call made in the
     * constructor.
     */
    @Override
    protected void fillRequestParams(RequestParams params) {
    }

    @Override
    protected String getPath() {
        return "favo/list";
    }

    @Override
    protected Type getResponseType() {
        return new FavoriteListType(this).getType();
    }

}
