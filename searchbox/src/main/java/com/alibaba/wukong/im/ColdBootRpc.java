/*
 * Sends a cold-boot notice request for the given openIds and deviceIds through the
 * ColdBootIService RPC client, and maps the RPC outcome onto the caller's Callback: success
 * reports null, and failure reports an error code and reason.
 */
package com.alibaba.wukong.im;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.idl.coldBoot.client.ColdBootIService;
import com.selrovel.model.ErrorMessage;
import com.selrovel.msgpack.rpc.AbstractRpcHandler;
import com.selrovel.msgpack.rpc.RpcClientFactory;

import java.util.List;

/**
 * Asks the server to wake the given users' devices with a notice.
 */
public class ColdBootRpc {

    public void sendColdBootNotice(List<Long> openIds, List<String> deviceIds, String domain, int type, String data,
                                   final Callback<Void> callback) {
        RpcClientFactory.get(ColdBootIService.class).sendColdBootNotice(openIds, deviceIds, domain, type, data,
                new AbstractRpcHandler<Void>() {
                    @Override
                    public void onSuccess(Void response) {
                        callback.onSuccess(null);
                    }

                    @Override
                    public void caught(ErrorMessage error, Throwable e) {
                        // Without an ErrorMessage, code "101001" is reported with the throwable's
                        // string form as the reason; String.valueOf gives "null" when e is null
                        // too.
                        callback.onException(error == null ? "101001" : error.code, error == null ? String.valueOf(e) : error.reason);
                    }
                });
    }
}
