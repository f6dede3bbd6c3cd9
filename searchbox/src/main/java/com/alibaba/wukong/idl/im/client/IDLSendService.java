/*
 * RPC interface for sending a new message or forwarding an existing one. Both report the outcome
 * to their handler as a SendResultModel.
 */
package com.alibaba.wukong.idl.im.client;

import com.alibaba.wukong.idl.im.models.ForwardMessageModel;
import com.alibaba.wukong.idl.im.models.SendMessageModel;
import com.alibaba.wukong.idl.im.models.SendResultModel;
import com.selrovel.model.MessageMarker;
import com.selrovel.msgpack.rpc.RequestHandler;

public interface IDLSendService extends MessageMarker {

    void send(SendMessageModel message, RequestHandler<SendResultModel> handler);

    void forward(ForwardMessageModel message, RequestHandler<SendResultModel> handler);
}
