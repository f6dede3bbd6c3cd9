package com.selrovel.protocol.push;

import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.lang.Callback;

/**
 * Answers OK with the command's result as the body, encoded with the platform default charset;
 * result must not be null.
 */
class CommandHandler$1 implements Callback<String> {

    final CommandHandler handler;
    final Request request;
    final Callback callback;

    CommandHandler$1(CommandHandler handler, Request request, Callback callback) {
        this.handler = handler;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void apply(String result) {
        Response response = Response.response(request, Constants.Status.OK).build();
        response.payload(result.getBytes());
        callback.apply(response);
    }
}
