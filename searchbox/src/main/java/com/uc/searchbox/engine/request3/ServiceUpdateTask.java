/*
 * Sends an edit of one of the user's services as a POST to "user/service/update" and decodes the
 * reply as ApiResponse<Service>. The constructor only stores the values. deliverResult turns them
 * into parameters, together with the smToken read at that moment and a fixed smApiVer of "1.1".
 * Location fields are added only when withLocation is true, and pictures go out as numbered
 * servicePic fields.
 */
package com.uc.searchbox.engine.request3;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.dto.service.Service;
import com.uc.searchbox.engine.request.ApiTask;
import com.uc.searchbox.prefs.LifeServicePrefs;

import java.lang.reflect.Type;
import java.util.Map;

public class ServiceUpdateTask extends ApiTask<Service> {
    private String address;
    private String addressAlias;
    private String cityCode;
    private double gpsLat;
    private double gpsLon;
    private String serviceContent;
    private String serviceId;
    private String servicePrice;
    /**
     * Maps a zero-based picture slot to its value; when the map is null, no picture fields are
     * sent at all.
     */
    private Map<Integer, String> servicePics;
    private String serviceTitle;
    /**
     * When false, cityCode, both coordinates and both address fields are left out of the request
     * entirely, even if they were given, rather than sent empty.
     */
    private boolean withLocation;

    public ServiceUpdateTask(String serviceId, String serviceContent, String servicePrice, String serviceTitle, String cityCode, double gpsLat, double gpsLon, String address, String addressAlias, boolean withLocation, Map<Integer, String> servicePics, JsonTaskCallback<Service> jsonTaskCallback) {
        super(jsonTaskCallback);
        this.serviceId = serviceId;
        this.serviceContent = serviceContent;
        this.servicePrice = servicePrice;
        this.serviceTitle = serviceTitle;
        this.cityCode = cityCode;
        this.gpsLat = gpsLat;
        this.gpsLon = gpsLon;
        this.address = address;
        this.addressAlias = addressAlias;
        this.withLocation = withLocation;
        this.servicePics = servicePics;
    }

    @Override
    public void deliverResult(Object obj) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("smToken", LifeServicePrefs.getSmToken(AppState.getAppContext()));
        requestParams.put("serviceId", this.serviceId);
        requestParams.put("serviceContent", this.serviceContent);
        requestParams.put("servicePrice", this.servicePrice);
        requestParams.put("serviceTitle", this.serviceTitle);
        if (this.withLocation) {
            requestParams.put("cityCode", this.cityCode);
            requestParams.put("gpsLat", Double.valueOf(this.gpsLat));
            requestParams.put("gpsLon", Double.valueOf(this.gpsLon));
            requestParams.put("address", this.address);
            requestParams.put("addressAlias", this.addressAlias);
        }
        requestParams.put("smApiVer", "1.1");
        if (this.servicePics != null) {
            // Picture keys are zero-based; the server expects servicePic1, servicePic2, ...
            for (Map.Entry entry : this.servicePics.entrySet()) {
                // Example: {0:"a.jpg", 2:"c.jpg"} yields servicePic1=a.jpg and servicePic3=c.jpg;
                // gaps in the keys stay gaps, and the order follows the map's iteration.
                requestParams.put("servicePic" + (((Integer) entry.getKey()).intValue() + 1), (String) entry.getValue());
            }
        }
        sendPost(obj, requestParams, null);
    }

    @Override
    protected String getPath() {
        return "user/service/update";
    }

    @Override
    protected Type getResponseType() {
        return new ServiceUpdateTypeToken(this).getType();
    }
}
