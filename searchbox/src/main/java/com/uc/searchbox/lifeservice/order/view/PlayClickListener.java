/*
 * Toggles playback of a SpeechView on click. If its animation is running, it stops the animation
 * and the audio; otherwise it starts the animation and has the shared AudioPlayer play the view's
 * URL, with the view receiving the player's callbacks.
 */
package com.uc.searchbox.lifeservice.order.view;

import android.view.View;

import com.uc.searchbox.lifeservice.im.util.AudioPlayer;

class PlayClickListener implements View.OnClickListener {
    final SpeechView speechView;

    PlayClickListener(SpeechView speechView) {
        this.speechView = speechView;
    }

    @Override
    public void onClick(View v) {
        if (speechView.isPlaying()) {
            speechView.stopAnimation();
            speechView.stop();
        } else {
            speechView.startAnimation();
            AudioPlayer.getInstance().play(speechView.mUrl, speechView);
        }
    }
}
