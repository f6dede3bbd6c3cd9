/*
 * Runs one request on the dispatcher's pool. It decodes the payload into the handler's declared
 * type, using the codec chosen by the request's "dt" header, then hands the result to the handler.
 * Failures are reported through the reply channel.
 */
package com.selrovel.service.dispatch;

import com.selrovel.protocol.core.Request;
import com.selrovel.codec.CodecFactory;

class DispatchTask implements Runnable{

    final ServiceDispatcher dispatcher;
    final Request request;
    final ReplyChannel reply;
    final ServiceHandler handler;
    
    DispatchTask(ServiceDispatcher dispatcher, Request request, ReplyChannel reply, ServiceHandler handler){
        this.dispatcher = dispatcher;
        this.request = request;
        this.reply = reply;
        this.handler = handler;
    }
    
    @Override
    public void run() {
        byte[] requestData = request.payload();
        if (requestData == null) {
            reply.failed("payload is empty");
        } else {
            try {
                Object dataObject = CodecFactory.codecFor(request.header("dt")).deserialize(requestData, handler.getReturnType());
                handler.onReceived(dataObject, reply);
            } catch (Throwable e) {
                reply.failed(e.getMessage());
            }
        }
    }

}
