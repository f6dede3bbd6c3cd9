/*
 * Sends a POST request that creates a service listing from values stored by the constructor.
 * deliverResult reads the login token from preferences at send time and adds every stored field
 * plus a fixed smApiVer of 1.1. It then adds the picture URLs under numbered keys and hands the
 * set to sendPost with the path from getPath. The reply is decoded as an ApiResponse wrapping a
 * Service, using AddServiceTypeToken.
 */
package com.uc.searchbox.engine.request3;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.dto.service.Service;
import com.uc.searchbox.engine.request.ApiTask;
import com.uc.searchbox.prefs.LifeServicePrefs;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 添加服务提供
 */
public class AddServiceTask extends ApiTask<Service> {
    private String serviceContent;
    private String servicePrice;
    private String serviceTitle;
    private String cityCode;
    private List<String> servicePics;
    private double gpsLat;
    private double gpsLon;
    private String address;
    private String addressAlias;


    /**
     * The constructor only stores fields and checks nothing, so coordinates and texts go out
     * exactly as given; the picture list is held by reference, so edits made to it before
     * deliverResult runs are what get sent.
     */
    public AddServiceTask(String serviceContent, String servicePrice, String serviceTitle, String cityCode, double gpsLat,
                          double gpsLon, String address, String addressAlias, List<String> servicePics,
                          JsonTaskCallback<Service> callback) {
        super(callback);
        this.serviceContent = serviceContent;
        this.servicePrice = servicePrice;
        this.serviceTitle = serviceTitle;
        this.cityCode = cityCode;
        this.gpsLat = gpsLat;
        this.gpsLon = gpsLon;
        this.address = address;
        this.addressAlias = addressAlias;
        this.servicePics = servicePics;
    }

    @Override
    public void deliverResult(Object tag) {
        RequestParams params = new RequestParams();
        params.put("smToken", LifeServicePrefs.getSmToken(AppState.getAppContext()));
        params.put("serviceContent", serviceContent);
        params.put("servicePrice", servicePrice);
        params.put("serviceTitle", serviceTitle);
        params.put("cityCode", cityCode);
        params.put("gpsLat", gpsLat);
        params.put("gpsLon", gpsLon);
        params.put("smApiVer","1.1");
        params.put("address",address);
        params.put("addressAlias",addressAlias);

        // Picture keys are numbered from 1: a list of two URLs becomes servicePic1 and
        // servicePic2, while a null or empty list adds no picture keys.
        if(servicePics != null) {
            for(int i = 0; i< servicePics.size();i++) {
                params.put("servicePic"+(i+1),servicePics.get(i));
            }
        }
        sendPost(tag, params, null);
    }

    @Override
    protected String getPath() {
        return "user/service/add";
    }

    @Override
    protected Type getResponseType() {
        return new AddServiceTypeToken(this).getType();
    }
}
