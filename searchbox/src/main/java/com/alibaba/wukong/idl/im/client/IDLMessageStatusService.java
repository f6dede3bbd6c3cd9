/*
 * RPC interface that marks the messages with the given ids as read; the reply carries no value.
 */
package com.alibaba.wukong.idl.im.client;

import com.selrovel.model.MessageMarker;
import com.selrovel.msgpack.rpc.RequestHandler;

import java.util.List;

public interface IDLMessageStatusService extends MessageMarker {

    void updateToRead(List<Long> messageIds, RequestHandler<Void> handler);
}
