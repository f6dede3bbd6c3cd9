/*
 * Playback listener for a received audio message that switches the image on the given ImageView
 * between the message's animated stop drawable and its play drawable as the player reports state
 * codes, and shows an error toast when playback fails.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.widget.ImageView;

import com.alibaba.doraemon.audio.OnPlayListener;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.im.util.UiUtils;

class AudioReceivePlayListener implements OnPlayListener {
    final AudioReceiveMessage message;
    final ImageView imageView;

    AudioReceivePlayListener(AudioReceiveMessage message, ImageView imageView) {
        this.message = message;
        this.imageView = imageView;
    }

    @Override public void onRequestStart(String s) {}

    @Override
    public void onRequestFinsh(String s, int i) {}

    @Override
    public void onPlayErrorListener(String name, int state, String errorMsg) {
        // The error text comes from a string resource resolved through the application context
        // from AppState; name, state and errorMsg are not used.
        UiUtils.showToast(AppState.getAppContext(), AppState.getAppContext().getString(LifeServiceStringIds.audio_play_err));
    }

    @Override
    public void onPlayStateListener(String name, int state) {
        // States 1 and 5 share one branch, and 2, 3 and 6 share another; any other code leaves the
        // image as it is.
        switch (state) {
            case 1:
            case 5:
                imageView.setImageDrawable(message.mStopDrawable);
                message.mStopDrawable.start();
            break;
            case 2:
            case 3:
            case 6:
                // The animation is stopped only if it is running, and only then is the play
                // drawable put back, so the stop drawable is always idle once it leaves the view.
                if (message.mStopDrawable.isRunning()) {
                    message.mStopDrawable.stop();
                }
                imageView.setImageDrawable(message.mPalyDrawable);

                break;
            default:
                break;
        }
    }

    @Override public void onProgressListener(String s, int i, int i2) {}
}
