/*
 * Adds a service to the user's favorites by POSTing smToken, category and serviceId to "favo/add",
 * and decodes the reply as ApiResponse<CollectService> through FavoriteAddTypeToken. The category
 * and service id are fixed at construction and sent unchanged on each delivery.
 */
package com.uc.searchbox.engine.request3;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.dto.service.CollectService;
import com.uc.searchbox.engine.request.ApiTask;
import com.uc.searchbox.prefs.LifeServicePrefs;

import java.lang.reflect.Type;

public class FavoriteAddTask extends ApiTask<CollectService> {
    private String mCategory;
    private String serviceId;

    public FavoriteAddTask(String serviceId, String category, JsonTaskCallback<CollectService> jsonTaskCallback) {
        super(jsonTaskCallback);
        this.serviceId = serviceId;
        this.mCategory = category;
    }

    @Override
    public void deliverResult(Object obj) {
        // The token is read from prefs when the request is built, not when the task is created.
        RequestParams requestParams = new RequestParams();
        requestParams.put("smToken", LifeServicePrefs.getSmToken(AppState.getAppContext()));
        requestParams.put("category", this.mCategory);
        requestParams.put("serviceId", this.serviceId);
        sendPost(obj, requestParams, null);
    }

    @Override
    protected String getPath() {
        return "favo/add";
    }

    @Override
    protected Type getResponseType() {
        return new FavoriteAddTypeToken(this).getType();
    }
}
