/*
 * Bottom bar of the browser page with back, forward, home and multi-window buttons, a speech
 * recognizer and a push-message icon. Clicks and speech callbacks go to a ToolbarCallback, which
 * must be set before any click or speech event. A push with id 20 loads the first picture of its
 * URL list and then shows an animated icon. hasMessage decides whether home posts a state event,
 * and messageShown decides whether listening stops are forwarded. The context must be an Activity,
 * since initView casts it for the SpeechController.
 */
package com.uc.searchbox.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrano.speech.recognition.SpeechCallback;
import com.cyrano.speech.recognition.SpeechController;
import com.uc.searchbox.R;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.event.EventHub;
import com.uc.searchbox.event.StateEvent;
import com.uc.searchbox.prefs.CorePrefs;
import com.uc.searchbox.theme.MessageCountFormatter;

public class WebBrowserToolbar extends FrameLayout implements View.OnClickListener, SpeechCallback {

    /**
     * Receives every button and speech event; it is used without a null check.
     */
    ToolbarCallback toolbarListener;
    SpeechController speechRecognizer;
    /**
     * Starts false in initView; showMessageBadge adds the icon only while it is false, and
     * onListeningChanged checks it.
     */
    boolean messageShown;
    TextView messageCountView;
    View searchButton;
    private ImageButton backButton;
    private ImageButton forwardButton;
    /**
     * True when unread messages exist at creation or after showMessageBadge; home then posts a
     * state event before dismissing.
     */
    private boolean hasMessage;
    private View multiWindowButton;
    private TextView multiWindowCountView;

    public WebBrowserToolbar(Context context) {
        super(context);
        initView(context);
    }

    public WebBrowserToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WebBrowserToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public WebBrowserToolbar(Context context, AttributeSet attrs, int defStyleAttr, int rotId) {
        super(context, attrs, defStyleAttr, rotId);
        initView(context);
    }

    private void initView(Context context) {
        speechRecognizer = new SpeechController((Activity) context, 2);
        speechRecognizer.setCallback(this);
        LayoutInflater.from(context).inflate(R.layout.browser_tool_bar, this, true);
        searchButton = findViewById(R.id.search_btn_pressed);
        backButton = (ImageButton) findViewById(R.id.back);
        forwardButton = (ImageButton) findViewById(R.id.forward);
        multiWindowButton = findViewById(R.id.multi_window);
        multiWindowCountView = (TextView) findViewById(R.id.multi_window_count);

        backButton.setOnClickListener(this);
        findViewById(R.id.home).setOnClickListener(this);
        // The unread count is read once here, and the count view's visibility and text follow it.
        hasMessage = CorePrefs.getMessageCount(getContext()) > 0;
        messageCountView = (TextView) findViewById(R.id.important_message_count);
        if (hasMessage) {
            messageCountView.setVisibility(View.VISIBLE);
            messageCountView.setText(MessageCountFormatter
                    .formatMessageCountAlt(getContext(), CorePrefs.getMessageCount(getContext())));
        } else {
            messageCountView.setVisibility(View.GONE);
        }
        messageShown = false;
        // The search button is driven by touch events rather than clicks.
        findViewById(R.id.search_btn).setOnTouchListener(new ToolbarTouchListener(this));
    }

    /**
     * When shown, both buttons get click listeners and forward starts disabled until
     * setForwardEnabled(true). When hidden, forward and multi-window are gone and get no listener.
     */
    public void setForwardVisible(boolean show) {
        if (show) {
            multiWindowButton.setOnClickListener(this);
            forwardButton.setEnabled(false);
            forwardButton.setOnClickListener(this);
        } else {
            forwardButton.setVisibility(View.GONE);
            multiWindowButton.setVisibility(View.GONE);
        }
    }

    public void setMultiWindowCount(int count) {
        multiWindowCountView.setText(String.valueOf(count));
    }

    public void setForwardEnabled(boolean enabled) {
        if (!enabled) {
            forwardButton.setEnabled(false);
        } else {
            forwardButton.setEnabled(true);
        }
    }

    public void setBackIcon(boolean hasHistory){
        // Without history the back button shows a close icon instead of the back arrow.
        if (!hasHistory) {
            backButton.setImageResource(R.drawable.icon_close_window);
        } else {
            backButton.setImageResource(R.drawable.icon_go_back);
        }
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            StatsReportHelper.onEvent(v.getContext(), "Click_Page_Back");
            toolbarListener.goBack();

        } else if (id == R.id.forward) {
            StatsReportHelper.onEvent(v.getContext(), "Click_Forward");
            toolbarListener.goForward();

        } else if (id == R.id.home) {
            // The state event and stats are sent only while a message is pending; dismissAlarm
            // runs on every home click.
            if (hasMessage) {
                EventHub.postOnMainThread(new StateEvent(201));
                StatsReportHelper.onEventWithLabel(getContext(), "Click_AppAlarm", "点击一次浏览页强提醒");
            }
            toolbarListener.dismissAlarm();

        } else if (id == R.id.multi_window) {
            // The button stays disabled until onResume enables it again, so repeated taps in
            // between are ignored.
            multiWindowButton.setEnabled(false);
            toolbarListener.onVoiceSearch();
        }
    }

    public void onPause() {
        // A busy session is reset first, then the recognizer is released.
        if (speechRecognizer.isBusy()) {
            speechRecognizer.reset();
        }
        speechRecognizer.releaseRecognizer();
    }

    public void onResume() {
        multiWindowButton.setEnabled(true);
    }

    public void onDestroy() {
    }

    /**
     * Returns true when a start is pending or a busy session was reset, so back is consumed;
     * returns false only when the recognizer is idle.
     */
    public boolean consumeSpeechBack() {
        boolean consumed = true;
        if (!speechRecognizer.isStartPending()) {
            if (speechRecognizer.isBusy()) {
                speechRecognizer.reset();
            } else {
                consumed = false;
            }
        }
        return consumed;
    }

    @Override
    public void onResultAccepted(String result) {
        toolbarListener.onResultAccepted(result);
    }

    @Override
    public void onPartialResult(String results) {
        toolbarListener.onPartialResult(results);
    }

    @Override
    public void onListeningChanged(boolean listening) {
        // Listening starts are always forwarded; stops are forwarded only while no message icon
        // has been shown.
        if (listening || !messageShown) {
            toolbarListener.onListeningChanged(listening);
        }
    }

    @Override
    public void onSessionReset(String msg) {
        toolbarListener.onSessionReset(msg);
    }

    public void onPushMessage(long id, String picUrl) {
        // Only id 20 is handled; other ids are ignored.
        if (id == 20) {
            StatsReportHelper.onEventWithLabel(this.getContext(), "View_AppAlarm","在浏览页展现一次强提醒");
            String[] pictures = null;
            if (!TextUtils.isEmpty(picUrl)) {
                // URLs are separated by '|', so for 'a.jpg|b.jpg' only 'a.jpg' is loaded. A string
                // of only separators splits to an empty array and falls back to the default icon,
                // like an empty string.
                pictures = picUrl.split("\\|");
            }
            if (pictures != null && pictures.length > 0) {
                ImageLoader.getInstance().loadImage(pictures[0], new ToolbarImageListener(this));
            } else {
                showMessageBadge(null);
            }
        }
    }

    /**
     * Marks a message pending even when the icon was already shown. A null bitmap uses the default
     * drawable. The icon is added centered at zero scale, and the posted ToolbarIntroRunnable runs
     * later on the UI thread with it.
     */
    final void showMessageBadge(Bitmap bitmap) {
        hasMessage = true;
        if (!messageShown) {
            toolbarListener.onCameraSearch();
            RoundedImageView icon = new RoundedImageView(getContext());
            icon.setCornerRadius(R.dimen.common_round_corner_radius);
            if (bitmap == null) {
                icon.setImageResource(R.drawable.message_strong_default);
            } else {
                icon.setImageBitmap(bitmap);
            }

            Resources resources = getContext().getResources();
            int iconSize = resources.getDimensionPixelOffset(R.dimen.common_toolbar_message_height);
            LayoutParams lp = new LayoutParams(iconSize, iconSize);
            lp.gravity = Gravity.CENTER;
            lp.bottomMargin = -resources.getDimensionPixelOffset
                    (R.dimen.common_toolbar_message_marginbottom);
            addView(icon, lp);

            ViewHelper.setScaleX(icon, 0.0f);
            ViewHelper.setScaleY(icon, 0.0f);

            icon.setOnClickListener(new AppAlarmClickListener(this));
            // The count shown leaves out one message: 3 unread shows 2, and 1 unread hides the
            // count.
            int unread = CorePrefs.getMessageCount(getContext());
            if (unread > 1) {
                messageCountView.setVisibility(View.VISIBLE);
                messageCountView.setText(
                        MessageCountFormatter.formatMessageCountAlt(getContext(),
                                CorePrefs.getMessageCount(getContext()) - 1));
            } else {
                messageCountView.setVisibility(View.GONE);
            }
            post(new ToolbarIntroRunnable(this, icon));
        }
    }

    public void setToolbarListener(ToolbarCallback toolbarListener) {
        this.toolbarListener = toolbarListener;
    }
}
