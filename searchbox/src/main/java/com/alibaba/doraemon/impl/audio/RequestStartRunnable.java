/*
 * Tells the current play listener, if any, that the download for the current URL has started.
 */
package com.alibaba.doraemon.impl.audio;

class RequestStartRunnable implements Runnable {
    final AudioRequestReceiver receiver;
    RequestStartRunnable(AudioRequestReceiver audioRequestReceiver) {
        this.receiver = audioRequestReceiver;
    }


    @Override
    public void run() {
        if (receiver.impl.mCurPlayListener != null) {
            receiver.impl.mCurPlayListener.onRequestStart(receiver.impl.mCurUrl);
        }
    }
}
