/*
 * Asks system/api/version/check on the o2o public base URL for data version information. It sends
 * the locally stored versions of the city and category data, which are read at send time. The
 * reply is decoded as ApiResponse of DataVersionInfo.
 */
package com.uc.searchbox.engine.request3;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.dto.service.DataVersionInfo;
import com.uc.searchbox.engine.request.ApiConfig;
import com.uc.searchbox.engine.request.ApiTask;
import com.uc.searchbox.skin.VersionStore;

import java.lang.reflect.Type;

public class VersionCheckTask extends ApiTask<DataVersionInfo> {
    public VersionCheckTask(JsonTaskCallback<DataVersionInfo> callback) {
        super(callback);
    }

    @Override
    public void deliverResult(Object tag) {
        RequestParams params = new RequestParams();
        // ProvinceListTask advances the city_info_db value. A key with nothing stored is sent as
        // -1, for example city=-1 before any city data has been cached.
        params.put("city",VersionStore.getVersionInt(AppState.getAppContext(),"city_info_db", -1));
        params.put("category",VersionStore.getVersionInt(AppState.getAppContext(),"category_info_db", -1));
        sendGet(tag, params, null);
    }

    @Override
    protected String getPath() {
        return "system/api/version/check";
    }

    @Override
    protected Type getResponseType() {
        return new VersionCheckTypeToken(this).getType();
    }

    @Override
    protected String getBaseUrl() {
        return ApiConfig.o2oPublicUrl;
    }
}
