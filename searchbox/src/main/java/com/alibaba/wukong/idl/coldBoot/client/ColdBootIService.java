/*
 * Declares a single call, sendColdBootNotice, which takes lists of open ids and device ids plus a
 * domain, type and data string, and reports completion through a Void RequestHandler.
 */
package com.alibaba.wukong.idl.coldBoot.client;

import com.selrovel.msgpack.rpc.RequestHandler;
import com.selrovel.model.MessageMarker;

import java.util.List;

public interface ColdBootIService extends MessageMarker {
    public void sendColdBootNotice(List<Long> openIds, List<String> deviceIds, String domain, Integer type, String data, RequestHandler<Void> voidRequestHandler);
}
