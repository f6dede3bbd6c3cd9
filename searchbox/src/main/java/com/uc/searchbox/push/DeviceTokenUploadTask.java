/*
 * Sends the push registration token to the server path device/updateToken as a GET with a dt
 * parameter. The token is stored locally through DeviceTokenStore in cacheData, and also on an
 * error with status 1, which the code treats as already registered. Any other error status is only
 * logged.
 */
package com.uc.searchbox.push;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskException;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.Logger;
import com.uc.searchbox.commonui.util.DeviceTokenStore;
import com.uc.searchbox.engine.request.BaseTask;

import java.lang.reflect.Type;

/**
 * 上传设备token到服务器
 */
public class DeviceTokenUploadTask extends BaseTask<Object> {

    private String deviceToken;

    public DeviceTokenUploadTask(JsonTaskCallback<Object> taskCallback, String deviceToken) {
        super(taskCallback);
        this.deviceToken = deviceToken;
    }

    @Override
    protected RequestParams prepareParams(RequestParams params) {
        // Returns the parameters unchanged; deliverResult builds its own from the base
        // implementation.
        return params;
    }

    @Override
    public void deliverResult(Object owner) {
        // Base parameters are built with a null argument, dt is added and addNonceAndToken is
        // applied before sending; owner is the key PushNotifier later passes to cancelOwnerTasks
        // ("reg_push_token").
        RequestParams params = super.prepareParams(null);
        params.put("dt", deviceToken);
        sendGet(owner, addNonceAndToken(params), null);
    }

    @Override
    protected String getPath() {
        return "device/updateToken";
    }

    @Override
    protected Type getResponseType() {
        return new DeviceTokenTypeToken(this).getType();
    }

    @Override
    protected void cacheData(Object t) {
        // PushNotifier checks DeviceTokenStore.hasDeviceToken at init to decide whether to upload
        // the token again.
        DeviceTokenStore.saveDeviceToken(AppState.getAppContext(), deviceToken);
        Logger.debug("PushClient", "register device token to our server success");
    }

    @Override
    protected void onRequestError(TaskException e) {
        if (e.status == 1) {
            // 设备token已经注册过，不需要再注册
            DeviceTokenStore.saveDeviceToken(AppState.getAppContext(), deviceToken);
            Logger.debug("PushClient", "duplicate register device token to our server");
        } else {
            Logger.debug("PushClient", "register device token to our server failed: " + e.status);
        }
    }
}
