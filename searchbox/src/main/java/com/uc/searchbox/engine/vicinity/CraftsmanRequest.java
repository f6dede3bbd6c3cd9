/*
 * GET request for RecommendCraftEntity data. deliverResult sends cityCode as the only parameter to
 * the "craftsman" path under ApiConfig.o2oPublicUrl. getResponseType supplies
 * ApiResponse<RecommendCraftEntity> through CraftsmanRequestType, so the reply is read with its
 * full generic type.
 */
package com.uc.searchbox.engine.vicinity;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.engine.dto.vicinity.RecommendCraftEntity;
import com.uc.searchbox.engine.request.ApiConfig;
import com.uc.searchbox.engine.request.ApiTask;

import java.lang.reflect.Type;

public class CraftsmanRequest extends ApiTask<RecommendCraftEntity> {
    private String cityCode;

    public CraftsmanRequest(String cityCode, JsonTaskCallback<RecommendCraftEntity> callback) {
        super(callback);
        this.cityCode = cityCode;
    }


    @Override
    public void deliverResult(Object o) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("cityCode", cityCode);
        sendGet(o, requestParams, null);
    }

    @Override
    protected String getPath() {
        return "craftsman";
    }


    @Override
    protected String getBaseUrl() {
        return ApiConfig.o2oPublicUrl;
    }

    @Override
    protected Type getResponseType() {
        return new CraftsmanRequestType(this).getType();
    }
}
