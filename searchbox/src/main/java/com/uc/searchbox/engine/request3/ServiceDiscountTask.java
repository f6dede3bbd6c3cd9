/*
 * Posts a discount for one service to user/service/discount with the login token, service id,
 * discount price and discount time, all fixed in the constructor. The reply is decoded as
 * ApiResponse of Object through ServiceDiscountTypeToken.
 */
package com.uc.searchbox.engine.request3;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.request.ApiTask;
import com.uc.searchbox.prefs.LifeServicePrefs;

import java.lang.reflect.Type;

public class ServiceDiscountTask extends ApiTask<Object> {
    private String serviceId;
    private String discountPrice;
    private long discountTime;

    public ServiceDiscountTask(String serviceId, String discountPrice, long discountTime, JsonTaskCallback<Object> callback) {
        super(callback);
        this.serviceId = serviceId;
        this.discountPrice = discountPrice;
        this.discountTime = discountTime;
    }

    @Override
    public void deliverResult(Object tag) {
        RequestParams params = new RequestParams();
        params.put("smToken", LifeServicePrefs.getSmToken(AppState.getAppContext()));
        params.put("serviceId", serviceId);
        // The price is sent as the caller's string with no parsing, and the time is sent as the
        // raw long, whose unit is set by the caller.
        params.put("discountPrice", discountPrice);
        params.put("discountTime", discountTime);
        sendPost(tag, params, null);
    }

    @Override
    protected String getPath() {
        return "user/service/discount";
    }

    @Override
    protected Type getResponseType() {
        return new ServiceDiscountTypeToken(this).getType();
    }
}
