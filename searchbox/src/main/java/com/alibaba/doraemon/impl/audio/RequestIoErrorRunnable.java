/*
 * Reports a download I/O failure to the current play listener as error code 1 with the stack
 * trace, then clears the listener and current URL, matching the IOException path of local
 * playback.
 */
package com.alibaba.doraemon.impl.audio;

import java.io.IOException;

class RequestIoErrorRunnable implements Runnable {
    final AudioRequestReceiver receiver;
    final IOException e;

    RequestIoErrorRunnable(AudioRequestReceiver audioRequestReceiver, IOException e) {
        this.receiver = audioRequestReceiver;
        this.e = e;
    }


    @Override
    public void run() {
        if (receiver.impl.mCurPlayListener != null) {
            receiver.impl.mCurPlayListener.onPlayErrorListener(receiver.impl.mCurUrl,
                    1,
                    "IO_ACCESS_ERROR: "+ receiver.impl.getStackTraceAsString(e));
            receiver.impl.mCurPlayListener = null;
        }

        receiver.impl.mCurUrl = null;
    }
}
