/*
 * Tells the current play listener that the download for the current URL finished, passing the
 * downloaded stream's length; playback state is left as it is.
 */
package com.alibaba.doraemon.impl.audio;

import com.alibaba.doraemon.request.RequestInputStream;

class RequestFinishRunnable implements Runnable {
    final AudioRequestReceiver receiver;
    final RequestInputStream inputStream;

    RequestFinishRunnable(AudioRequestReceiver audioRequestReceiver, RequestInputStream ins) {
        this.receiver = audioRequestReceiver;
        this.inputStream = ins;
    }


    @Override
    public void run() {
        if (receiver.impl.mCurPlayListener != null) {
            receiver.impl.mCurPlayListener.onRequestFinsh(receiver.impl.mCurUrl, inputStream.length());
        }
    }
}
