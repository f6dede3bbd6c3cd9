/*
 * Delivers each message on the looper it was built with and passes it to the owning
 * HttpResponseHandler, whose handleMessage can be overridden by subclasses.
 */
package com.uc.searchbox.baselib.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ResponseHandler extends Handler {
    private final HttpResponseHandler responseHandler;

    ResponseHandler(HttpResponseHandler responseHandler, Looper looper) {
        super(looper);
        this.responseHandler = responseHandler;
    }

    @Override
    public void handleMessage(Message msg) {
        responseHandler.handleMessage(msg);
    }
}
