/*
 * Loads one favorited service by GETting "favo/service" with the smToken and the favoId given at
 * construction, and decodes the reply as ApiResponse<Service>.
 */
package com.uc.searchbox.engine.request3;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.dto.service.Service;
import com.uc.searchbox.engine.request.ApiTask;
import com.uc.searchbox.prefs.LifeServicePrefs;

import java.lang.reflect.Type;

public class FavoriteServiceTask extends ApiTask<Service> {
    private final long favoId;

    public FavoriteServiceTask(JsonTaskCallback<Service> jsonTaskCallback, long favoId) {
        super(jsonTaskCallback);
        this.favoId = favoId;
    }

    @Override
    public void deliverResult(Object obj) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("smToken", LifeServicePrefs.getSmToken(AppState.getAppContext()));
        // favoId is a primitive long, so unlike the string ids in the sibling tasks it can never
        // be null.
        requestParams.put("favoId", this.favoId);
        sendGet(obj, requestParams, null);
    }

    @Override
    protected String getPath() {
        return "favo/service";
    }

    @Override
    protected Type getResponseType() {
        // A new FavoriteServiceTypeToken is built on each call only to carry the generic type to
        // Gson.
        return new FavoriteServiceTypeToken(this).getType();
    }
}
