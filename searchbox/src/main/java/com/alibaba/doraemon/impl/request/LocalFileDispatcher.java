/*
 * Turns the request's url into a file path, opens that file, and posts either its content as a
 * successful response or a not-found error.
 */
package com.alibaba.doraemon.impl.request;

import android.net.Uri;

/**
 * Answers a file:// url or a plain path with the file's content.
 */
public class LocalFileDispatcher {
    private final InputStreamRequest mRequest;
    private final ResponseDelivery mDelivery;

    public LocalFileDispatcher(InputStreamRequest request, ResponseDelivery delivery) {
        mRequest = request;
        mDelivery = delivery;
    }

    public void run() {
        String url = mRequest.getUrl();
        String path = url.startsWith("/") ? url : Uri.parse(url).getPath();
        OutInputStream input = OutInputStream.fromLocalFile(path);
        if (input == null) {
            mDelivery.postError(mRequest, new VolleyError("file not found: " + path));
        } else {
            mDelivery.postResponse(mRequest, VolleyResponse.success(200, input, input.length(), null));
        }
    }
}
