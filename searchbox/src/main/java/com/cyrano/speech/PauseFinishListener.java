/*
 * Closes the fragment's activity once playback completes; onPause passes it to playCancelSound
 * when the screen is left before recognition finished.
 */
package com.cyrano.speech;

import android.media.MediaPlayer;

class PauseFinishListener implements MediaPlayer.OnCompletionListener {

    final SpeechFragment fragment;

    PauseFinishListener(SpeechFragment context) {
        fragment = context;
    }

    public void onCompletion(MediaPlayer mp) {
        fragment.getActivity().finish();
    }
}
