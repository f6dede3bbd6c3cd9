/*
 * Requests the user/service/extend data for one service id with a GET carrying the login token.
 * The constructor only stores the id. The reply is decoded as ApiResponse of CollectorsAndVistors
 * through CollectorsAndVisitorsTypeToken.
 */
package com.uc.searchbox.engine.request3;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.dto.user.CollectorsAndVistors;
import com.uc.searchbox.engine.request.ApiTask;
import com.uc.searchbox.prefs.LifeServicePrefs;

import java.lang.reflect.Type;

public class CollectorsAndVisitorsTask extends ApiTask<CollectorsAndVistors> {

    private String serviceId;

    public CollectorsAndVisitorsTask(String serviceId, JsonTaskCallback<CollectorsAndVistors> callback) {
        super(callback);
        this.serviceId = serviceId;
    }

    @Override
    public void deliverResult(Object tag) {
        RequestParams params = new RequestParams();
        params.put("smToken", LifeServicePrefs.getSmToken(AppState.getAppContext()));
        // The id is sent as stored, with no null check; only this key and the token are sent.
        params.put("serviceId", serviceId);
        sendGet(tag, params, null);
    }

    @Override
    protected String getPath() {
        return "user/service/extend";
    }

    @Override
    protected Type getResponseType() {
        return new CollectorsAndVisitorsTypeToken(this).getType();
    }

}
