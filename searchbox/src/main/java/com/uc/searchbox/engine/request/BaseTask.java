/*
 * Base for requests to the API host stored in AppPrefs, which CloudConfigTask updates from the
 * "domain" config field. prepareParams adds device, version, channel and network fields to every
 * request. addNonceAndToken signs with UrlConfig.appKey rather than ApiConfig's key.
 */
package com.uc.searchbox.engine.request;

import android.content.Context;

import com.uc.searchbox.baselib.config.AppPrefs;
import com.uc.searchbox.baselib.config.UrlConfig;
import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTask;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.AppVersion;
import com.uc.searchbox.baselib.util2.CommonParams;
import com.uc.searchbox.baselib.util2.HashUtils;

public abstract class BaseTask<S> extends JsonTask<S> {

    public BaseTask(JsonTaskCallback<S> callback) {
        super(callback);
    }

    @Override
    protected String getBaseUrl() {
        return AppPrefs.getApiHost(AppState.getAppContext());
    }

    @Override
    protected RequestParams prepareParams(RequestParams params) {
        RequestParams p = super.prepareParams(params);
        if (p == null) {
            p = new RequestParams();
        }
        Context context = AppState.getAppContext();
        p.put("sz", CommonParams.getScreenSize(context));
        p.put("os", CommonParams.getOsName());
        p.put("cver", AppVersion.getVersionName(context));
        p.put("from", CommonParams.getAppName());
        p.put("channel", CommonParams.getChannel(context));
        p.put("dtype", CommonParams.getParamVersion());
        // Requests that carry a "data" parameter, such as CloudConfigTask's, get no format=json.
        if (!p.has("data")) {
            p.put("format", "json");
        }
        // add network type
        p.put("ntype", CommonParams.getNetworkTypeCode(context));
        p.put("udid", CommonParams.getUtdid(context));
        return p;
    }

    protected RequestParams addNonceAndToken(RequestParams params) {
        // The current milliseconds are added as the nonce before the sorted string is built, so
        // the token hash covers the nonce too.
        params.put("nonce", System.currentTimeMillis());
        String paramsString = params.getSortedParamString();
        params.put("token", HashUtils.hash(UrlConfig.appKey + paramsString));
        return params;
    }
}
