package com.alibaba.wukong.idl.setting.client;

import com.alibaba.wukong.idl.setting.models.CloudSettingModel;
import com.selrovel.model.MessageMarker;
import com.selrovel.msgpack.rpc.RequestHandler;

/**
 * Writes a cloud setting; the reply is the new settings version.
 */
public interface CloudSettingIService extends MessageMarker {
    void updateCloudSettings(CloudSettingModel model, RequestHandler<Long> handler);
}
