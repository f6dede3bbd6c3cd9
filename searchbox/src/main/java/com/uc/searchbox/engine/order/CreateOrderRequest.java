/*
 * Builds and posts a create-order request whose fields depend on orderType: one constructor fills
 * price, service text and start time, the other a resource URL and duration. deliverResult reads
 * the stored fields and the current smToken only at send time, so setCallLogId and setOrderSource
 * must be called before the task is delivered. The reply is parsed as ApiResponse<Order> through
 * CreateOrderTypeToken.
 */
package com.uc.searchbox.engine.order;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.dto.order.Order;
import com.uc.searchbox.engine.request.ApiTask;
import com.uc.searchbox.prefs.LifeServicePrefs;

import java.lang.reflect.Type;

public class CreateOrderRequest extends ApiTask<Order> {
    private long buyerOpenId;
    private String itemId;
    /**
     * Both constructors overwrite this default.
     */
    private int orderType = Order.TYPE_SPEECH;
    private String resourceUrl;
    private int resourceTime;
    private int bizType;

    // Sent for orderType 1.
    private String price;
    private String serviceContent;
    private long startTime;

    // Sent when callLogId is above -1.
    private long callLogId;
    private int orderSource;

    public CreateOrderRequest(long buyerOpenId, String itemId, int orderType, String price, String serviceContent, long startTime, int bizType, JsonTaskCallback<Order> callback) {
        super(callback);
        this.buyerOpenId = buyerOpenId;
        this.itemId = itemId;
        this.orderType = orderType;
        this.price = price;
        this.serviceContent = serviceContent;
        this.startTime = startTime;
        this.bizType = bizType;
    }

    public CreateOrderRequest(long buyerOpenId, String itemId, int orderType, String resourceUrl, int resourceTime, int bizType, JsonTaskCallback<Order> callback) {
        super(callback);
        this.buyerOpenId = buyerOpenId;
        this.itemId = itemId;
        this.orderType = orderType;
        this.resourceUrl = resourceUrl;
        this.resourceTime = resourceTime;
        this.bizType = bizType;
    }

    public void setCallLogId(long callLogId) {
        this.callLogId = callLogId;
    }

    public void setOrderSource(int orderSource) {
        this.orderSource = orderSource;
    }

    @Override
    protected String getPath() {
        return "order/create";
    }

    @Override
    protected Type getResponseType() {
        return new CreateOrderTypeToken(this).getType();
    }

    @Override
    public void deliverResult(Object responder) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("smToken", LifeServicePrefs.getSmToken(AppState.getAppContext()));
        requestParams.put("buyerOpenId", buyerOpenId);
        requestParams.put("itemId", itemId);
        requestParams.put("orderType", orderType);
        // Only TYPE_NORMAL and TYPE_SPEECH add type-specific keys; any other orderType sends just
        // the common ones. A type that doesn't match the constructor used sends unset fields, for
        // example a null price after the resource constructor.
        if (orderType == Order.TYPE_NORMAL) {
            requestParams.put("price", price);
            requestParams.put("serviceContent", serviceContent);
            requestParams.put("startTime", startTime);
        } else if (orderType == Order.TYPE_SPEECH) {
            requestParams.put("resourceUrl", resourceUrl);
            requestParams.put("resourceTime", resourceTime);
        }
        requestParams.put("bizType", bizType);
        // callLogId defaults to 0, so if setCallLogId is never called both keys are still sent,
        // callLogId as 0 and orderSource as its value; only a value of -1 or lower drops them.
        if (callLogId > -1) {
            requestParams.put("orderSource", orderSource);
            requestParams.put("callLogId", callLogId);
        }
        sendPost(responder, requestParams, null);
    }
}
