/*
 * Checks a cloud setting update and sends it through the RPC client for CloudSettingIService. On
 * success the handler passes the callback a CloudSettingImpl rebuilt from the request model, so
 * listeners see the module, key and value that were sent. A single shared instance comes from a
 * lazily loaded holder class.
 */
package com.alibaba.wukong.settings;

import android.text.TextUtils;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.base.RPCRequestHandler;
import com.alibaba.wukong.idl.setting.client.CloudSettingIService;
import com.alibaba.wukong.idl.setting.models.CloudSettingModel;
import com.selrovel.msgpack.rpc.RpcClientFactory;

public class CloudSettingRpc {
    public static CloudSettingRpc getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created once,
     * under the JVM's class initialization lock.
     */
    private static class InstanceHolder {
        private final static CloudSettingRpc sInstance = new CloudSettingRpc();
    }

    /**
     * A null model or an empty module or key is reported as code "101002" through the callback, if
     * there is one, and no request is sent.
     */
    public void updateCloudSetting(final CloudSettingModel setModel, final Callback<CloudSettingImpl> callback) {
        if (null == setModel || TextUtils.isEmpty(setModel.moduleName) || TextUtils.isEmpty(setModel.key)) {
            if(null != callback) {
                callback.onException("101002", "PARAMETER_ERR"+ "moduleName or key is null");
            }
        } else {
            RPCRequestHandler<Long, CloudSettingImpl> handler = new RPCRequestHandler<Long, CloudSettingImpl>(callback) {
                @Override
                public CloudSettingImpl transformResult(Long result) {
                    // The server's Long result is not read; the setting is built from the captured
                    // request model, and its effect scope is not assigned here.
                    CloudSettingImpl cloudSetting = new CloudSettingImpl();
                    cloudSetting.mModuleName = setModel.moduleName;
                    cloudSetting.mKey = setModel.key;
                    cloudSetting.mValue = setModel.settingValue;
                    return cloudSetting;
                }
            };
            // Only "wk_locale" updates carry the "ua" header.
            if ("wk_locale".equals(setModel.moduleName))
                handler.addBeforeFiler(new UserAgentFilter(this));
            RpcClientFactory.get(CloudSettingIService.class).updateCloudSettings(setModel, handler);
        }
    }
}
