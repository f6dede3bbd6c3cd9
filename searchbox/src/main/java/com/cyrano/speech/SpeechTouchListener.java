/*
 * Drives recording from touches on the mic while it is enabled: a press starts a new session
 * unless one is working, and a lift stops listening. During a working session, a press or a move
 * more than one second after touchDownTime calls changeVad(false). Each press and lift vibrates
 * for 50 ms.
 */
package com.cyrano.speech;

import android.view.MotionEvent;
import android.view.View;

class SpeechTouchListener implements android.view.View.OnTouchListener {

    final SpeechFragment fragment;

    SpeechTouchListener(SpeechFragment context) {
        fragment = context;
    }

    public boolean onTouch(View view, MotionEvent event) {
        if (fragment.micView.isEnabled()) {
            if (MotionEvent.ACTION_DOWN == event.getAction()) {
                fragment.vibrator.vibrate(fragment.getActivity(), 50);
                if (SpeechState.WORKING == fragment.state) {
                    fragment.recognizer.changeVad(false);
                } else {
                    fragment.touchDownTime = System.currentTimeMillis();
                    fragment.startPreparing();
                }
            } else if (MotionEvent.ACTION_UP == event.getAction()) {
                fragment.vibrator.vibrate(fragment.getActivity(), 50);
                if (SpeechState.WORKING == fragment.state) {
                    fragment.recognizer.stopListening();
                }
            } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
                // Example: press at t=0, then move at t=1200 ms gives 1200 > 1000, so
                // changeVad(false) runs.
                if (SpeechState.WORKING == fragment.state && System.currentTimeMillis() - fragment.touchDownTime > 1000) {
                    fragment.recognizer.changeVad(false);
                }
            }
        }
        // Every event is consumed, even while the mic is disabled.
        return true;
    }
}
