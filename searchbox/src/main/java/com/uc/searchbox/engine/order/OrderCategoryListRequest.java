/*
 * Paged request for the order category list filtered by a tag: setParams stores the tag,
 * fillRequestParams adds it as the tag parameter, and the reply is typed as
 * ApiResponse<MyOrderList> via OrderCategoryListTypeToken.
 */
package com.uc.searchbox.engine.order;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.engine.dto.order.MyOrderList;
import com.uc.searchbox.engine.request.PagedTask;

import java.lang.reflect.Type;

public class OrderCategoryListRequest extends PagedTask<MyOrderList> {
    private String mTag;

    public OrderCategoryListRequest(JsonTaskCallback<MyOrderList> callback) {
        super(callback);
    }

    @Override
    public void setPaging(String ts, int pageNum, int pageSize) {
        // Only delegates; the paging values are kept by PagedTask.
        super.setPaging(ts, pageNum, pageSize);
    }

    public void setParams(String tag) {
        mTag = tag;
    }

    @Override
    protected void fillRequestParams(RequestParams requestParams) {
        // mTag is still null here unless setParams was called first.
        requestParams.put("tag", mTag);
    }

    @Override
    protected String getPath() {
        return "order/category/list";
    }

    @Override
    protected Type getResponseType() {
        return new OrderCategoryListTypeToken(this).getType();
    }
}
