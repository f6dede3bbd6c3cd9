/*
 * Starts local playback of the downloaded file at pos, but only when urlKey is still the current
 * URL, so a download that finishes after playback moved to another URL does not start playing.
 */
package com.alibaba.doraemon.impl.audio;

class LocalPlayRunnable implements Runnable {
    final AudioRequestReceiver receiver;
    final String urlKey;
    final int pos;

    LocalPlayRunnable(AudioRequestReceiver audioRequestReceiver, String url, int tseekto) {
        this.receiver = audioRequestReceiver;
        this.urlKey = url;
        this.pos = tseekto;
    }


    @Override
    public void run() {
        if (receiver.impl.mCurUrl !=null && receiver.impl.mCurUrl.compareTo(urlKey) == 0) {
            receiver.impl.doPlayLocalFile(receiver.impl.tmpFilePath ,pos);
        }

    }
}
