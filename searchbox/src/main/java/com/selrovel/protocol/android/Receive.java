package com.selrovel.protocol.android;

import com.selrovel.protocol.lang.Callback;

/**
 * Handles a message pushed by the server; the callback takes the answer.
 */
public interface Receive<Req, Res> {
    void apply(Req request, Callback<Res> callback);
}
