/*
 * Reports a failed download to the current play listener as error code 4 with the response's error
 * description, then clears the listener and current URL so later callbacks for that playback are
 * dropped.
 */
package com.alibaba.doraemon.impl.audio;

import com.alibaba.doraemon.request.Response;

class RequestErrorRunnable implements Runnable{
    final AudioRequestReceiver receiver;
    final Response response;
    public RequestErrorRunnable(AudioRequestReceiver audioRequestReceiver, Response response) {
        this.receiver = audioRequestReceiver;
        this.response = response;
    }

    @Override
    public void run() {

        if (receiver.impl.mCurPlayListener != null) {
            receiver.impl.mCurPlayListener.onPlayErrorListener(receiver.impl.mCurUrl,
                    4,
                    "DOWNLOAD_RECORD_ERROR: " + response.getErrorDescription());
            receiver.impl.mCurPlayListener = null;
        }

        receiver.impl.mCurUrl = null;
    }
}
