/*
 * Turns the server's answer to an uploadPerfLog request into an UploadCallback outcome. The status
 * is logged at info level, then OK calls onSuccess and any other status calls onFailure.
 */
package com.selrovel.protocol.log;

import com.selrovel.protocol.android.Reply;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Response;

final class PerfLogInfoReply implements Reply {

    final UploadCallback callback;

    PerfLogInfoReply(UploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void on(Object realResponse) {
        // Throws ClassCastException when handed anything other than a Response.
        handleResponse((Response) realResponse);
    }

    public void handleResponse(Response response) {
        LogReporter.logger.infoFormat("[Log] upload perf log file info result %s", response.status());

        if (response.status() == Constants.Status.OK) {
            callback.onSuccess();
        } else {
            callback.onFailure();
        }
    }
}
