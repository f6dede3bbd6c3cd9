/*
 * When the begin sound completes, starts listening and the mic animation, but only if the fragment
 * is still in PREPARE state.
 */
package com.cyrano.speech;

import android.media.MediaPlayer;

class PrepareCompletionListener implements MediaPlayer.OnCompletionListener {

    final SpeechFragment fragment;

    PrepareCompletionListener(SpeechFragment context) {
        fragment = context;
    }

    public void onCompletion(MediaPlayer mp) {
        if (SpeechState.PREPARE == fragment.state) {
            fragment.recognizer.startListening();
            fragment.micView.start();
        }
    }
}
