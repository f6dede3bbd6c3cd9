package com.selrovel.protocol.push;

import com.selrovel.protocol.attribute.Attributes;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.lang.Callback;

final class PushDispatch$1 implements Callback<Response> {

    final Request request;

    PushDispatch$1(Request request) {
        this.request = request;
    }

    @Override
    public void apply(Response response) {
        // Remote requests reply through remoteAgent, which must be set first. Local replies go out
        // only for statuses of 200 or more.
        if (request.booleanAttr(Attributes.REMOTE, false)) {
            PushDispatch.remoteAgent.sendResponse(response);
        } else if (response.startLine() >= 200) {
            request.getReply().on(response);
        }
    }
}
