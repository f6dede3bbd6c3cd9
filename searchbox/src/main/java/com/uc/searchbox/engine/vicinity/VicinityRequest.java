/*
 * GET request for the home-page vicinity data. deliverResult sends cityCode as the only parameter
 * to the "vicinity" path under ApiConfig.o2oPublicUrl. getResponseType supplies
 * ApiResponse<HomePageVicinity> through VicinityRequestType, so the reply is read with its full
 * generic type.
 */
package com.uc.searchbox.engine.vicinity;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.engine.dto.vicinity.HomePageVicinity;
import com.uc.searchbox.engine.request.ApiConfig;
import com.uc.searchbox.engine.request.ApiTask;

import java.lang.reflect.Type;

public class VicinityRequest extends ApiTask<HomePageVicinity> {
    private String cityCode;

    public VicinityRequest(String cityCode, JsonTaskCallback<HomePageVicinity> callback) {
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
        return "vicinity";
    }

    @Override
    protected String getBaseUrl() {
        return ApiConfig.o2oPublicUrl;
    }

    @Override
    protected Type getResponseType() {
        return new VicinityRequestType(this).getType();
    }
}
