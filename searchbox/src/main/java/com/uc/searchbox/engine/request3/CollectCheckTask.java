/*
 * Sends a GET request to the favo/check endpoint for one service id in one category, along with
 * the current login token. The constructor only stores the two values and deliverResult builds the
 * parameters. The reply is decoded as ApiResponse of CollectService through CollectCheckTypeToken.
 */
package com.uc.searchbox.engine.request3;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.dto.service.CollectService;
import com.uc.searchbox.engine.request.ApiTask;
import com.uc.searchbox.prefs.LifeServicePrefs;

import java.lang.reflect.Type;

public class CollectCheckTask extends ApiTask<CollectService> {
    private final String serviceId;
    private final String mCategory;

    public CollectCheckTask(JsonTaskCallback<CollectService> callback, String serviceId, String category) {
        super(callback);
        this.mCategory = category;
        this.serviceId = serviceId;
    }

    @Override
    public void deliverResult(Object tag) {
        RequestParams params = new RequestParams();
        // The token is read from preferences when the request is sent rather than at construction,
        // so it reflects the login state at that moment.
        params.put("smToken", LifeServicePrefs.getSmToken(AppState.getAppContext()));
        params.put("category", mCategory);
        params.put("serviceId", serviceId);
        sendGet(tag, params, null);
    }

    @Override
    protected String getPath() {
        return "favo/check";
    }

    @Override
    protected Type getResponseType() {
        return new CollectCheckTypeToken(this).getType();
    }
}
