/*
 * Reacts to audio playback callbacks by swapping the icon in iconView between two drawables held
 * by the message: the animated mStopDrawable and the static mPalyDrawable. The message and view
 * are fixed at construction, and a playback error only shows a toast.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.widget.ImageView;

import com.alibaba.doraemon.audio.OnPlayListener;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.lifeservice.im.util.UiUtils;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;

/**
 * Switches the audio icon between the playing animation and the idle drawable
 * as the playback state changes.
 */
class AudioPlayListener implements OnPlayListener{

    final DeprecatedOrderAudioSendMessage message;
    final ImageView iconView;

    AudioPlayListener(DeprecatedOrderAudioSendMessage message, ImageView iconView) {
        this.message = message;
        this.iconView = iconView;
    }

    @Override
    public void onRequestStart(String path) {

    }

    @Override
    public void onRequestFinsh(String path, int state) {

    }

    @Override
    public void onPlayStateListener(String s, int i) {
        // The state codes are grouped: 1 and 5 show and start the animation, 2, 3 and 6 stop it
        // and show the static drawable, and any other code leaves the icon as it is.
        switch (i) {
        case 1:
        case 5:
            iconView.setImageDrawable(message.mStopDrawable);
            message.mStopDrawable.start();
            break;
        case 2:
        case 3:
        case 6:
            // The animation is stopped only if it is running, so that a later state change starts
            // it from a stopped state.
            if (message.mStopDrawable.isRunning()){
                message.mStopDrawable.stop();
            }
            iconView.setImageDrawable(message.mPalyDrawable);
            break;
        default:
            break;
        }
    }

    @Override
    public void onPlayErrorListener(String s, int i, String s2) {
        // The same error toast is shown whatever path, code or message the player reports.
        UiUtils.showToast(AppState.getAppContext(),AppState.getAppContext().getString(LifeServiceStringIds.audio_play_err));
    }

    @Override
    public void onProgressListener(String s, int i, int i2) {

    }
}
