package com.alibaba.wukong.idl.typing.client;

import com.alibaba.wukong.idl.typing.models.TypingModel;
import com.selrovel.model.MessageMarker;
import com.selrovel.msgpack.rpc.RequestHandler;

/**
 * Typing events; the server does not ack them.
 */
public interface TypingService extends MessageMarker {

    void send(TypingModel typing, RequestHandler<Void> handler);
}
