/*
 * Searches services through service/search on the o2o public base URL as a paged request.
 * setParams stores city, category and sort and hands ssk, pn and ps to setPaging. setGps and
 * setQuery add optional filters. fillRequestParams adds only the keys that are set on top of what
 * PagedTask sends. All setters must run before the request is built, because the fields are read
 * only then.
 */
package com.uc.searchbox.engine.request3;

import android.util.Log;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.engine.dto.service.ServiceList;
import com.uc.searchbox.engine.request.ApiConfig;
import com.uc.searchbox.engine.request.PagedTask;

import java.lang.reflect.Type;

public class ServiceSearchTask extends PagedTask<ServiceList> {
    private String cityCode;
    private int category;
    /**
     * -1000.0 marks a coordinate as unset.
     */
    private double gpsLat = -1000.0d;
    private double gpsLon = -1000.0d;
    private String query;
    private int sort;

    public ServiceSearchTask(JsonTaskCallback<ServiceList> callback) {
        super(callback);
    }

    public void setParams(String cityCode, int category, int sort, String ssk, int pn, int ps) {
        this.cityCode = cityCode;
        this.category= category;
        this.sort = sort;
        setPaging(ssk, pn, ps);
    }

    @Override
    protected void fillRequestParams(RequestParams params) {
        // A category of -1 omits the key, so the search covers all categories. City and sort are
        // always sent.
        if(category!=-1){
            params.put("category", category);
        }
        params.put("cityCode", cityCode);
        params.put("sort",sort);
        // Coordinates are sent only when both differ from -1000.0. For example, setGps(30.2,
        // 120.1) sends both, while setGps(30.2, -1000.0) sends neither.
        if (gpsLat != -1000.0d && gpsLon != -1000.0d) {
            params.put("gpsLon", gpsLon);
            params.put("gpsLat", gpsLat);
        }
        // A null query omits the key; an empty string is still sent.
        if(query != null) {
            params.put("query",query);
        }
    }

    @Override
    protected String getPath() {
        return "service/search";
    }

    @Override
    protected void parseResponse(String response) {
        // Logs the raw body at debug level before the base class parses it.
        Log.d("GetAllCategoryTask","result="+response);
        super.parseResponse(response);
    }

    @Override
    protected Type getResponseType() {
        return new ServiceSearchTypeToken(this).getType();
    }

    @Override
    protected String getBaseUrl() {
        return ApiConfig.o2oPublicUrl;
    }

    public void setGps(double gpsLat, double gpsLon) {
        this.gpsLat = gpsLat;
        this.gpsLon = gpsLon;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
