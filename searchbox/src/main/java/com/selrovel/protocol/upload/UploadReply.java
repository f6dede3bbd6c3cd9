/*
 * Turns a protocol Response into an UploaderV1.UploadListener call: an OK status calls onSuccess,
 * any other status calls onFailed with ErrorMsg.UNKNOWN_ERROR, and a null listener ignores the
 * response.
 */
package com.selrovel.protocol.upload;

import com.selrovel.protocol.android.Reply;
import com.selrovel.protocol.core.Response;

public class UploadReply implements Reply<Response> {
    UploaderV1.UploadListener callback;

    public UploadReply(UploaderV1.UploadListener callback) {
        this.callback = callback;
    }

    @Override
    public void on(Response response) {
        if (callback != null) {
            switch (response.status()) {
                case OK:
                    callback.onSuccess();
                    break;
                default:
                    callback.onFailed(ErrorMsg.UNKNOWN_ERROR);
            }
        }
    }
}
