/*
 * Handles the server's kickout push: it replies OK to the request first and then tells the auth
 * provider the device was signed out.
 */
package com.alibaba.wukong.auth;

import com.selrovel.protocol.android.Receive;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.lang.Callback;

/**
 * The server signed this device out ("/push/kickout").
 */
class KickoutListener implements Receive<Request, Response> {
    private final AuthProvider mAuthProvider;

    KickoutListener(AuthProvider authProvider) {
        mAuthProvider = authProvider;
    }

    @Override
    public void apply(Request request, Callback<Response> callback) {
        // The reply goes out before kickedOut runs, so the server is acknowledged even if the
        // sign-out handling throws.
        callback.apply(Response.response(request, Constants.Status.OK).build());
        mAuthProvider.kickedOut();
    }
}
