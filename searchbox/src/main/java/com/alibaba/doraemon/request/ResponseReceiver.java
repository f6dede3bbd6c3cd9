package com.alibaba.doraemon.request;

public interface ResponseReceiver {

    void onRequestStarted(Request request);

    void onProgressChange(Request request, long progress, long total);

    /**
     * The body stream is closed after this returns.
     */
    void onRequestFinsh(Request request, Response response);
}
