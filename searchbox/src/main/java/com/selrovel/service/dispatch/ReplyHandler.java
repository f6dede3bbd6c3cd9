/*
 * Reply channel tied to one request. It turns each outcome into a Response and passes that to the
 * transport callback.
 */
package com.selrovel.service.dispatch;

import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.lang.Callback;

class ReplyHandler implements ReplyChannel {

    final ServiceDispatcher dispatcher;
    final Callback callback;
    final Request request;

    ReplyHandler(ServiceDispatcher dispatcher, Callback callback, Request request) {
        this.dispatcher = dispatcher;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void success() {
        // Success sends status OK with no payload.
        Response response = Response.response(request, Constants.Status.OK).build();
        callback.apply(response);
    }

    @Override
    public void failed(String message) {
        // Failure sends INTERNAL_SERVER_ERROR with the message bytes as payload, or with no
        // payload when the message is null.
        Response response =
                dispatcher.buildResponse(request, Constants.Status.INTERNAL_SERVER_ERROR, message);
        callback.apply(response);
    }

    @Override
    public String getMid() {
        return request.getId();
    }
}
