/*
 * Closes the fragment's activity once playback completes; finishRecognition(false) passes it to
 * playCancelSound after the exit button cancels recognition.
 */
package com.cyrano.speech;

import android.media.MediaPlayer;

class BackFinishListener implements MediaPlayer.OnCompletionListener {

    final SpeechFragment fragment;

    BackFinishListener(SpeechFragment context) {
        fragment = context;
    }

    public void onCompletion(MediaPlayer mp) {
        fragment.getActivity().finish();
    }
}
