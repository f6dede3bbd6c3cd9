/*
 * Sends one setting update to the server through the RPC client and reports the outcome to a
 * Callback. A success becomes a CloudSettingResponse carrying the returned version; a failure
 * becomes an error code and reason.
 */
package com.alibaba.wukong.auth;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.idl.setting.client.CloudSettingIService;
import com.alibaba.wukong.idl.setting.models.CloudSettingModel;
import com.selrovel.model.ErrorMessage;
import com.selrovel.msgpack.rpc.AbstractRpcHandler;
import com.selrovel.msgpack.rpc.RpcClientFactory;

public final class CloudSettingRpcClient {
    private static final CloudSettingRpcClient INSTANCE = new CloudSettingRpcClient();

    private CloudSettingRpcClient() {
    }

    public static CloudSettingRpcClient getInstance() {
        return INSTANCE;
    }

    /**
     * Writes the setting; the answer carries the new settings version.
     */
    public void updateSetting(final CloudSettingModel model, final Callback<CloudSettingResponse> callback) {
        // A null model never reaches the server; the callback gets code 101004 at once.
        if (model == null) {
            callback.onException("101004", "NOT_LOGIN_ERR");
            return;
        }
        RpcClientFactory.get(CloudSettingIService.class).updateCloudSettings(model, new AbstractRpcHandler<Long>() {
            @Override
            public void onSuccess(Long version) {
                // A null version from the server is taken as 0.
                callback.onSuccess(new CloudSettingResponse(model, version == null ? 0 : version));
            }

            @Override
            public void caught(ErrorMessage error, Throwable e) {
                // A server error passes on its own code and reason; any other failure reports code
                // 101001 with the throwable as text.
                if (error != null) {
                    callback.onException(error.code, error.reason);
                } else {
                    callback.onException("101001", String.valueOf(e));
                }
            }
        });
    }
}
