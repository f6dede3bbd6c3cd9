package com.alibaba.doraemon.impl.request;

/**
 * Steps of a RequestClient, in order.
 */
enum RequestState {
    Composing,
    Waiting,
    Triggered,
    Started,
    RequestFinsh,
    Completed
}
