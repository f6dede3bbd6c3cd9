/*
 * Posted Runnable that calls the completion listener with a null MediaPlayer.
 */
package com.cyrano.speech.recognition;

import android.media.MediaPlayer;

class SoundCompletionTask implements Runnable {
    final MediaPlayer.OnCompletionListener listener;

    SoundCompletionTask(MediaPlayer.OnCompletionListener listener) {
        this.listener = listener;
    }

    public void run() {
        listener.onCompletion(null);
    }
}
