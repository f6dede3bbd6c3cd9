/*
 * Shows a playable voice clip with its duration and a play/pause icon. Clicks go to
 * PlayClickListener, which treats the running voice animation as the playing flag. As the
 * AudioPlayer listener, the view starts or stops that animation on state callbacks, and on an
 * error it resets the icon and shows a toast. setData must be called after inflation, because it
 * writes to the duration view found in onFinishInflate.
 */
package com.uc.searchbox.lifeservice.order.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.doraemon.audio.OnPlayListener;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.im.util.AudioPlayer;
import com.uc.searchbox.lifeservice.im.util.UiUtils;

public class SpeechView extends RelativeLayout implements OnPlayListener {

    /**
     * The animation is loaded lazily on first use and then reused; its running state is what
     * isPlaying reports.
     */
    private AnimationDrawable voiceAnimation;

    private ImageView playPauseView;
    private TextView durationView;

    /**
     * The URL is package-private so PlayClickListener can pass it to AudioPlayer; it is null until
     * setData is called.
     */
    String mUrl;

    private View.OnClickListener mOnClickListener = new PlayClickListener(this);

    public SpeechView(Context context) {
        super(context);
    }

    public SpeechView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeechView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        durationView = (TextView) findViewById(LifeServiceViewIds.tv_audio_length);
        playPauseView = (ImageView) findViewById(LifeServiceViewIds.btn_play_pause);

        // Clicks anywhere on the layout, not only on the icon, toggle playback. The listener is
        // only attached when the view is inflated from a layout, since construction in code does
        // not call onFinishInflate.
        setOnClickListener(mOnClickListener);
    }

    private void loadAnimation() {
        if (voiceAnimation == null) {
            voiceAnimation = (AnimationDrawable) getResources().getDrawable(DrawableResources.anim_receive_voice_play);
        }
    }

    public void stop() {
        // The player is stopped only when it is playing this view's URL, so a different clip in
        // the shared player is left alone.
        if (AudioPlayer.getInstance().isPlayingUrl(mUrl)) {
            AudioPlayer.getInstance().stop(mUrl);
        }
    }

    public void setData(String playUrl, int duration) {
        this.mUrl = playUrl;
        // The duration is passed as the format argument of the audio_duration string resource.
        durationView.setText(getResources().getString(LifeServiceStringIds.audio_duration, duration));
    }

    /**
     * The playing state comes from the animation, not from the player, so it is only correct while
     * the state callbacks keep the two in step.
     */
    final boolean isPlaying() {
        loadAnimation();
        return voiceAnimation.isRunning();
    }

    final void startAnimation() {
        loadAnimation();
        playPauseView.setImageDrawable(voiceAnimation);
        voiceAnimation.start();
    }

    final void stopAnimation() {
        loadAnimation();
        if (voiceAnimation.isRunning()) {
            voiceAnimation.stop();
        }
        // The static voice icon is restored whether or not the animation was running.
        playPauseView.setImageResource(DrawableResources.receive_message_voice);
    }

    @Override
    public void onPlayStateListener(String playUrl, int status) {
        // Statuses 1 and 5 start the animation; 2, 3 and 6 stop it; any other status changes
        // nothing.
        switch (status) {
            case 1: {
                startAnimation();
                break;
            }
            case 2: {
                stopAnimation();
                break;
            }
            case 3: {
                stopAnimation();
                break;
            }
            case 5: {
                startAnimation();
                break;
            }
            case 6: {
                stopAnimation();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onProgressListener(String playUrl, int position, int duration) {
    }

    @Override
    public void onPlayErrorListener(String playUrl, int errorCode, String message) {
        // The toast uses the application context, so it does not depend on this view's own
        // context.
        stopAnimation();
        UiUtils.showToast(AppState.getAppContext(), AppState.getAppContext().getString(LifeServiceStringIds.audio_play_err));
    }

    @Override
    public void onRequestStart(String s) {
    }

    @Override
    public void onRequestFinsh(String s, int i) {
    }
}
