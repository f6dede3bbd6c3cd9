/*
 * Sends a GET to device/activate carrying the base task's parameters plus a nonce and token. On
 * success, or on an error with status 1, it sets push binding to true and stores the current time
 * as the app launch time in AppPrefs.
 */
package com.uc.searchbox.engine.qa;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskException;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.request.BaseTask;
import com.uc.searchbox.prefs.AppPrefs;

import java.lang.reflect.Type;

public class DeviceActivateRequest extends BaseTask<Object> {

    public DeviceActivateRequest(JsonTaskCallback<Object> callback) {
        super(callback);
    }

    @Override
    public void deliverResult(final Object tag) {
        // Calls the base prepareParams directly, because this class overrides prepareParams to
        // return its argument unchanged.
        RequestParams params = super.prepareParams(null);
        params = addNonceAndToken(params);
        sendGet(tag, params, null);
    }

    /**
     * Any caller that goes through this override gets params back untouched, with nothing added.
     */
    @Override
    protected RequestParams prepareParams(RequestParams params) {
        return params;
    }

    @Override
    protected String getPath() {
        return "device/activate";
    }

    @Override
    protected Type getResponseType() {
        return new DeviceActivateType().getType();
    }

    @Override
    protected void cacheData(final Object model) {
        AppPrefs.setPushBinding(true);
        AppPrefs.setAppLaunchedTime(AppState.getAppContext(), System.currentTimeMillis());
    }

    @Override
    protected void onRequestError(TaskException e) {
        // Status 1 is treated like success and records the same two preferences as cacheData.
        if (e.status == 1) {
            AppPrefs.setPushBinding(true);
            AppPrefs.setAppLaunchedTime(AppState.getAppContext(), System.currentTimeMillis());
        }
    }
}
