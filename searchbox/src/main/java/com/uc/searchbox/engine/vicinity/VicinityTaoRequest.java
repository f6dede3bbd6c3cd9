/*
 * GET request for a paged list of Block items near a point. deliverResult sends cityCode, lng and
 * lat to the "vicinity/tao" path under ApiConfig.o2oPublicUrl. getResponseType supplies
 * ApiResponse<PageListDto<Block>> through VicinityTaoRequestType.
 */
package com.uc.searchbox.engine.vicinity;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.engine.dto.account.PageListDto;
import com.uc.searchbox.engine.dto.vicinity.Block;
import com.uc.searchbox.engine.request.ApiConfig;
import com.uc.searchbox.engine.request.ApiTask;

import java.lang.reflect.Type;

public class VicinityTaoRequest extends ApiTask<PageListDto<Block>> {
    private String cityCode;
    private double longitude;
    private double latitude;

    public VicinityTaoRequest(String cityCode, double longitude, double latitude, JsonTaskCallback<PageListDto<Block>> callback) {
        super(callback);
        this.cityCode = cityCode;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    public void deliverResult(Object o) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("cityCode", cityCode);
        // The constructor takes longitude before latitude, and both are plain doubles, so swapped
        // arguments are sent swapped with no check.
        requestParams.put("lng", longitude);
        requestParams.put("lat", latitude);
        sendGet(o, requestParams, null);
    }

    @Override
    protected String getBaseUrl() {
        return ApiConfig.o2oPublicUrl;
    }

    @Override
    protected String getPath() {
        return "vicinity/tao";
    }

    @Override
    protected Type getResponseType() {
        return new VicinityTaoRequestType(this).getType();
    }
}
