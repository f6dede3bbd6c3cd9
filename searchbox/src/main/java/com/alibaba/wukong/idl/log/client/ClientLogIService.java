/*
 * Declares one call that sends an AlarmModel and reports completion through a RequestHandler typed
 * Void, so no result value comes back.
 */
package com.alibaba.wukong.idl.log.client;

import com.alibaba.wukong.idl.log.models.AlarmModel;
import com.selrovel.msgpack.rpc.RequestHandler;
import com.selrovel.model.MessageMarker;

public interface ClientLogIService extends MessageMarker {

    /**
     * 打点和错误收集
     *
     * @param alarmModel 对应数据模型
     * @param requestHandler 请求回调
     */
    void alarm(AlarmModel alarmModel, RequestHandler<Void> requestHandler);

}
