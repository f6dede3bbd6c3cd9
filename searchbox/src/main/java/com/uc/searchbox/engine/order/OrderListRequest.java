/*
 * Paged order list request keyed by actorType: loadList records the actor type and the paging
 * values together, fillRequestParams sends the type, and the reply is typed as
 * ApiResponse<OrderList>.
 */
package com.uc.searchbox.engine.order;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.engine.dto.order.OrderList;
import com.uc.searchbox.engine.request.PagedTask;

import java.lang.reflect.Type;

public class OrderListRequest extends PagedTask<OrderList> {
    private int actorType;

    public OrderListRequest(JsonTaskCallback<OrderList> callback) {
        super(callback);
    }

    public void loadList(int actorType, String ts, int pageNum, int pageSize) {
        // Stored before paging so both are set in one call; if loadList is never called, actorType
        // stays 0.
        this.actorType = actorType;
        super.setPaging(ts, pageNum, pageSize);
    }

    @Override
    protected void fillRequestParams(RequestParams requestParams) {
        requestParams.put("actorType", actorType);
    }

    @Override
    protected String getPath() {
        return "order/list";
    }

    @Override
    protected Type getResponseType() {
        return new OrderListTypeToken(this).getType();
    }
}
