/*
 * Posts a service id and category to the favo/delete endpoint with the current login token. Its
 * constructor takes the id, then the category, then the callback, an order that differs from
 * CollectCheckTask. The reply type comes from CollectResultTypeToken.
 */
package com.uc.searchbox.engine.request3;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.dto.service.CollectService;
import com.uc.searchbox.engine.request.ApiTask;
import com.uc.searchbox.prefs.LifeServicePrefs;

import java.lang.reflect.Type;

public class CollectDeleteTask extends ApiTask<CollectService> {

    private String serviceId;
    private String mCategory;

    public CollectDeleteTask(String serviceId,String category,JsonTaskCallback<CollectService> callback) {
        super(callback);
        this.serviceId = serviceId;
        this.mCategory = category;
    }

    @Override
    public void deliverResult(Object tag) {
        RequestParams params = new RequestParams();
        params.put("smToken", LifeServicePrefs.getSmToken(AppState.getAppContext()));
        params.put("category",mCategory);
        params.put("serviceId", serviceId);
        // This request uses POST, while the favo/check request sends the same two keys with GET.
        sendPost(tag, params, null);
    }

    @Override
    protected String getPath() {
        return "favo/delete";
    }

    @Override
    protected Type getResponseType() {
        return new CollectResultTypeToken(this).getType();
    }

}
