/*
 * Sends an AlarmModel through the ClientLogIService RPC and reports the result to the callback.
 * The callback is called directly, on whatever thread the RPC handler runs on, and is not posted
 * through CallbackUtils.
 */
package com.alibaba.wukong.auth;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.idl.log.client.ClientLogIService;
import com.alibaba.wukong.idl.log.models.AlarmModel;
import com.selrovel.model.ErrorMessage;
import com.selrovel.msgpack.rpc.AbstractRpcHandler;
import com.selrovel.msgpack.rpc.RpcClientFactory;

/**
 * Sends alarms to the server's client log.
 */
public class AnalyticsRpcClient {

    public void alarm(AlarmModel alarm, final Callback<Void> callback) {
        RpcClientFactory.get(ClientLogIService.class).alarm(alarm, new AbstractRpcHandler<Void>() {
            @Override
            public void onSuccess(Void response) {
                callback.onSuccess(null);
            }

            @Override
            public void caught(ErrorMessage error, Throwable e) {
                // With no ErrorMessage, the fixed code and the throwable's string are reported
                // instead. String.valueOf gives "null" when e is null too.
                callback.onException(error == null ? "101001" : error.code, error == null ? String.valueOf(e) : error.reason);
            }
        });
    }
}
