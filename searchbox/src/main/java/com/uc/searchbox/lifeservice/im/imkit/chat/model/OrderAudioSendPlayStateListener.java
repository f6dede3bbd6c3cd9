/*
 * Drives the play/stop icon of one sent order voice message from player callbacks, using the two
 * drawables held by the message. Any play error shows the audio-play-error toast through the
 * application context. The request and progress callbacks do nothing.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.widget.ImageView;

import com.alibaba.doraemon.audio.OnPlayListener;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.im.util.UiUtils;

class OrderAudioSendPlayStateListener implements OnPlayListener {
    final OrderAudioSendMessage message;
    final ImageView imageView;

    OrderAudioSendPlayStateListener(OrderAudioSendMessage message, ImageView imageView){
        this.message = message;
        this.imageView = imageView;
    }

    @Override
    public void onRequestStart(String s) {

    }

    @Override
    public void onPlayStateListener(String s, int i) {
        // State codes 1 and 5 show and start the stop animation; codes 2, 3 and 6 return to the
        // play drawable; other codes change nothing.
        switch (i) {
            case 1:
            case 5:
                imageView.setImageDrawable(this.message.mStopDrawable);
                this.message.mStopDrawable.start();
                break;
            case 2:
            case 3:
            case 6:
                // stop is called only while the animation runs, and the play drawable is set in
                // either case.
                if (this.message.mStopDrawable.isRunning()) {
                    this.message.mStopDrawable.stop();
                }
                imageView.setImageDrawable(this.message.mPalyDrawable);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFinsh(String s, int i) {

    }

    @Override
    public void onPlayErrorListener(String s, int i, String s1) {
        UiUtils.showToast(AppState.getAppContext(), AppState.getAppContext().getString(LifeServiceStringIds.audio_play_err));
    }

    @Override
    public void onProgressListener(String s, int i, int i1) {

    }
}
