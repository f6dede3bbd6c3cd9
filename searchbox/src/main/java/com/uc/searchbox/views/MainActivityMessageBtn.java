/*
 * Home-screen message button that shows either a count badge (level 10) or a "strong" image (level
 * 20), each with a scale-in animation. It also owns a SpeechController whose callbacks it forwards
 * to messageCallback. Every constructor runs initView, which inflates the layout, creates the
 * controller from the context cast to Activity, wires the touch listener, and resets the shown
 * type and the stored message count to 0. messageShowType records which indicator is showing, and
 * hideMessageBtn picks its shrink listener from it. setMessageBtnListener must be called before
 * any speech callback arrives.
 */
package com.uc.searchbox.views;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrano.speech.recognition.SpeechCallback;
import com.cyrano.speech.recognition.SpeechController;
import com.uc.searchbox.R;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.prefs.CorePrefs;
import com.uc.searchbox.theme.MessageCountFormatter;

public class MainActivityMessageBtn extends FrameLayout implements
        SpeechCallback {
    View pressedView;
    RoundedImageView strongImage;
    TextView countText;
    SpeechController speechController;
    com.uc.searchbox.views.SpeechCallback messageCallback;
    /**
     * 0 means nothing is shown, 10 the count badge, 20 the strong image.
     */
    private int messageShowType;

    public MainActivityMessageBtn(Context context) {
        super(context);
        initView(context);
    }

    public MainActivityMessageBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MainActivityMessageBtn(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MainActivityMessageBtn(Context context, AttributeSet attrs,
                                  int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.main_message_layout, this, true);
        // The context must be an Activity, or this cast throws.
        speechController = new SpeechController((Activity) context, 1);
        speechController.setCallback(this);
        View messageBtn = findViewById(R.id.message_btn);
        messageBtn.setOnTouchListener(new MessageButtonTouchListener(this));
        pressedView = findViewById(R.id.message_btn_pressed);
        strongImage = (RoundedImageView) findViewById(R.id.message_btn_strong_message);
        countText = (TextView) findViewById(R.id.message_count_text);
        messageShowType = 0;
        // Every new instance clears the stored count.
        CorePrefs.setMessageCount(getContext(), 0);
    }

    public void hideMessageBtn() {
        // Type 20 shrinks through MessageIconScaleListener and type 10 through
        // MessageRingScaleListener; type 0 animates nothing, but the type and count are still
        // reset.
        ValueAnimator objectAnimator = ValueAnimator.ofFloat(
                new float[] { 0.94f, 0.0f });
        objectAnimator.setDuration(300);
        if (messageShowType == 20) {
            objectAnimator.addUpdateListener(
                    new MessageIconScaleListener(this));
            objectAnimator.start();
        } else if (messageShowType == 10) {
            objectAnimator.addUpdateListener(
                    new MessageRingScaleListener(this));
            objectAnimator.start();
        }
        messageShowType = 0;
        CorePrefs.setMessageCount(getContext(), 0);
    }

    public int getMessageShowType() {
        return messageShowType;
    }

    /**
     * A busy session is reset before the recognizer is released.
     */
    public void onPause() {
        if (speechController.isBusy()) {
            speechController.reset();
        }
        speechController.releaseRecognizer();
    }

    public void onDestroy() {
    }

    /**
     * True means speech was pending or running, and only a running session gets reset; false means
     * there was nothing to cancel.
     */
    public boolean cancelSpeechIfActive() {
        // A pending start still counts as active speech.
        if (speechController.isStartPending()) {
            return true;
        }
        // A running session is reset.
        if (speechController.isBusy()) {
            speechController.reset();
            return true;
        }
        return false;
    }

    /**
     * Each speech callback forwards to messageCallback, which must already be set.
     */
    @Override
    public void onResultAccepted(String result) {
        messageCallback.onResultAccepted(result);
    }

    @Override
    public void onPartialResult(String partialResult) {
        messageCallback.onPartialResult(partialResult);
    }

    @Override
    public void onListeningChanged(boolean isListening) {
        messageCallback.onListeningChanged(isListening);
    }

    @Override
    public void onSessionReset(String hostContext) {
        messageCallback.onSessionReset(hostContext);
    }

    /**
     * Only levels 10 and 20 do anything; isUpgrade suppresses only the stats event.
     */
    public void showMessage(long alarmLevle, String imgUrl, boolean isUpgrade) {
        if (alarmLevle == 10L) {
            if (!isUpgrade) {
                StatsReportHelper.onEventWithLabel(getContext(), "View_AppAlarm",
                        "在首页展现一次弱提醒");
            }
            int messageCount = CorePrefs.getMessageCount(getContext());
            strongImage.setVisibility(View.GONE);
            countText.setVisibility(View.VISIBLE);
            countText.setText(MessageCountFormatter.formatMessageCount(getContext(), messageCount));
            ViewHelper.setScaleX(countText, 0);
            ViewHelper.setScaleY(countText, 0);
            // Pops from 0 past full size to 1.0, then settles at 0.94 over 300 ms.
            ValueAnimator objectAnimator = ValueAnimator.ofFloat(
                    new float[] { 0.0f, 1.0f, 0.94f});
            objectAnimator.setDuration(300);
            objectAnimator.addUpdateListener(
                    new MessageBadgeScaleListener(this));
            objectAnimator.start();
            messageShowType = 10;
        } else if (alarmLevle == 20L) {
            if (!isUpgrade) {
                StatsReportHelper.onEventWithLabel(getContext(), "View_AppAlarm",
                        "在首页展现一次强提醒");
            }
             // imgUrl may hold several URLs separated by '|', and only the first is loaded:
             // "a.png|b.png" loads "a.png". A lone "|" splits into no parts, so the default image
             // is shown.
             String[] imgUrls = null;
            if (!TextUtils.isEmpty(imgUrl)) {
                imgUrls = imgUrl.split("\\|");
            }
            if (imgUrls != null && imgUrls.length > 0) {
                // The load is asynchronous; this branch leaves messageShowType unchanged until
                // showStrongImage runs.
                ImageLoader.getInstance().loadImage(imgUrls[0],
                        new MessageImageLoadListener(this));
            } else {
                showStrongImage(null);
            }
        }
    }

    /**
     * A null bitmap falls back to the default drawable. The image pops from 0 to 1.0 and settles
     * at 0.9, replacing the count badge.
     */
    final void showStrongImage(Bitmap bitmap) {
        if (bitmap != null) {
            strongImage.setImageBitmap(bitmap);
        } else {
            strongImage.setImageResource(R.drawable.message_strong_default);
        }
        ViewHelper.setScaleX(strongImage, 0);
        ViewHelper.setScaleY(strongImage, 0);
        strongImage.setVisibility(View.VISIBLE);
        countText.setVisibility(View.GONE);
        ValueAnimator objectAnimator = ValueAnimator.ofFloat(
                new float[]{0.0f, 1.0f, 0.9f});
        objectAnimator.setDuration(300);
        objectAnimator.addUpdateListener(
                new MessageIconScaleListenerAlt(this));
        objectAnimator.start();
        messageShowType = 20;
    }

    public void setMessageBtnListener(com.uc.searchbox.views.SpeechCallback callback) {
        messageCallback = callback;
    }
}
