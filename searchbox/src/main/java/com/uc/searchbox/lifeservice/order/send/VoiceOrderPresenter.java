/*
 * Runs the voice part of the order form. It binds the mic view and its labels, turns mic touches
 * into OrderRecorder actions, and switches the views between idle, recording and recorded layouts.
 * The recorder lives only from onStart to onStop. onStop saves its state and path, and
 * ensureRecorder puts them into a fresh recorder on the next onStart. bindViews must run before
 * any UI method, because those use the bound views without checks. VoiceRecordCallback and
 * VoiceRecordErrorHandler write straight into the package-private fields.
 */
package com.uc.searchbox.lifeservice.order.send;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.searchbox.commonui.dialog2.ActivityDialogHelper;
import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.order.record.OrderRecorder;
import com.uc.searchbox.lifeservice.order.view.OrderContentView;
import com.uc.searchbox.lifeservice.order.view.RespireMicView;

public class VoiceOrderPresenter {


    private OrderContentView contentView;

    Activity mActivity;

    RespireMicView respireMic;

    private ListView voiceListView;

    TextView voiceTimeTextView;

    TextView voiceTimeLeftTextView;

    private View voiceTimeView;

    private ImageView voiceImg;

    private TextView voiceInfoTextView;

    OrderRecorder voiceRecorder;

    /**
     * Last time value VoiceRecordCallback reported; a voice order sends it as the duration.
     */
    int recordedSeconds;

    private Button retryButton;

    private TextView confirmView;

    private TextView mTitleTextView;

    // 2 = voice input, 1 = text input
    private int inputMode = 2;

    /**
     * Set by VoiceRecordErrorHandler on warnings 1001 and 1006 and cleared on errors 1001 and
     * 1006. While set, stopRecord is skipped and the too-short toast is not shown.
     */
    boolean permissionDenied = false;

    /**
     * Counts 1006 warnings; only the first one can show the permission toast.
     */
    int errorCount = 0;

    String timeLeftFormat;

    ActivityDialogHelper tipDialog;

    /**
     * Recorder state saved in onStop and restored by ensureRecorder; 201 is what the first
     * recorder gets.
     */
    private int recordState = 201;

    /**
     * Recording path kept across recorder release, filled by onStop and getRecordedFilePath.
     */
    private String cachedFilePath = null;

    /**
     * Set when the too-short toast shows and cleared when a new recording starts; while set, the
     * 1006 permission toast is held back.
     */
    boolean notUsefulTimeShown = false;

    /**
     * Chosen from screen width in initData and passed to every pulse of the mic view.
     */
    boolean smallScreen = false;

    @SuppressWarnings("unused")
    private VoiceOrderPresenter() { }

    public VoiceOrderPresenter(Activity activity) {
        mActivity = activity;

    }

    /**
     * Only stores the views and helpers, then sizes the mic. tipDialog may be null, and the
     * callbacks check for that.
     */
    public void bindViews(final OrderContentView contentView,TextView confirmView, ActivityDialogHelper tipDialog) {
        this.contentView = contentView;

        respireMic = contentView.getRespireMic();
        voiceTimeTextView = contentView.getVoiceTimeTextView();
        mTitleTextView = contentView.getContentTitleTextView();
        voiceTimeView = contentView.getVoiceTimeView();
        voiceImg = contentView.getVoiceImg();
        voiceTimeLeftTextView = contentView.getVoiceTimeLeftTextView();
        voiceInfoTextView = contentView.getVoiceInfoTextView();
        voiceListView = contentView.getVoiceListView();
        this.confirmView = confirmView;
        this.tipDialog = tipDialog;
        initData();
    }

    /**
     * Sizes the mic from the screen width in pixels. At 720 px or more, wholeRadius is 39 dp,
     * smallerRadius 95 dp and the square 190 dp, using the main retry button. Below 720 px, both
     * radii are 35 dp and the square 70 dp, using the right-hand retry button.
     */
    private void initData() {
        int smallerRadius = 35;
        int wholeRadius = 39;
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int mainHeight;
        int mainWidth;
        // wide screens get a larger mic area
        if (width>=720) {
            wholeRadius = 39;
            smallerRadius = 95;

            retryButton = contentView.getRetryButton();
            smallScreen = false;
            mainWidth = 190;
            mainHeight = 190;

        }else {
            retryButton = contentView.getRightRetryButton();
            smallScreen = true;
            wholeRadius = 35;
            smallerRadius = 35;

            mainWidth = 70;
            mainHeight = 70;
        }
        respireMic.setColor(0x19f67400, 0x19f67400);
        Resources res = mActivity.getApplicationContext().getResources();
        respireMic.setRadius(wholeRadius, smallerRadius);
        respireMic.setRadius(RespireMicView.dpToPx(wholeRadius), RespireMicView.dpToPx(smallerRadius));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RespireMicView.dpToPx(mainWidth), RespireMicView.dpToPx(mainHeight));
        // -1 is RelativeLayout.TRUE, so the mic is centred in its parent.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT,-1);

        respireMic.setLayoutParams(lp);
        respireMic.setMicIcon(BitmapFactory.decodeResource(res, DrawableResources.send_order_speech_start),
                BitmapFactory.decodeResource(res, DrawableResources.send_order_speech_pause),
                BitmapFactory.decodeResource(res, DrawableResources.send_order_speech_stop));


        timeLeftFormat = mActivity.getString(LifeServiceStringIds.send_order_record_left_time);
        // The mic's touches and the retry button are the only inputs that start, play or discard a
        // recording.
        respireMic.setOnTouchListener(new VoiceTouchListener(this));

        retryButton.setOnClickListener(new FinishClickListener(this));

    }

    /**
     * resetMode is passed to the recorder's abort. The views go back to the idle layout even when
     * there is no recorder.
     */
    final void finishRecording(boolean resetMode) {

        if (voiceRecorder!=null){
            voiceRecorder.abort(resetMode);
        }

        resetVoiceViews();


    }

    /**
     * Idle layout: title, hint and sample list visible, timer at 0:00, and confirm disabled
     * because nothing is recorded.
     */
    final void resetVoiceViews() {
        respireMic.stop();
        retryButton.setVisibility(View.INVISIBLE);
        mTitleTextView.setVisibility(View.VISIBLE);
        voiceTimeTextView.setText("0:00");
        voiceTimeView.setVisibility(View.INVISIBLE);
        voiceInfoTextView.setVisibility(View.VISIBLE);

        voiceListView.setVisibility(View.VISIBLE);
        confirmView.setEnabled(false);
    }

    /**
     * Stops recording in recorder states 202 or 201 unless permission was denied, and stops
     * playback in state 204. Then the mic view is brought back to a playable layout.
     */
    public void stopRecordingOrPlay() {
        if (voiceRecorder!=null) {
            if ((voiceRecorder.getState()==202||voiceRecorder.getState()==201)&&!permissionDenied){
                voiceRecorder.stopRecord();
            }
            if (voiceRecorder.getState()==204) {
                voiceRecorder.stopPlay();
            }
        }
        if (respireMic.getState() == RespireMicView.State.STOP_PLAY) {
            respireMic.showPlayable();
        }else if (respireMic.getState()==RespireMicView.State.START_RECORD){
            // A mic still showing START_RECORD also gets the recorded layout, which enables
            // confirm.
            resetRecordUi();
        }
    }

    /**
     * VoiceTouchListener calls this before toggleRecording, so the mic view changes state before
     * the recorder does.
     */
    final void handleTouchDown() {
        if (respireMic.getState() == RespireMicView.State.INIT) {
            showRecordingUi();
        }else if (respireMic.getState()==RespireMicView.State.CAN_PLAY){
            respireMic.stopPlay();
        }else if (respireMic.getState()==RespireMicView.State.STOP_PLAY) {
            respireMic.showPlayable();

        }
    }

    /**
     * Only a mic that is recording changes layout here; stopRecordIfNeeded stops the recorder
     * itself.
     */
    final void handleTouchUp() {

        if (respireMic.getState()==RespireMicView.State.START_RECORD){
            resetRecordUi();
        }

    }

    /**
     * Recorded layout: confirm is enabled. The retry button appears only while inputMode is 2, so
     * it stays hidden if this runs in text mode.
     */
    final void resetRecordUi() {
        respireMic.showPlayable();
        voiceImg.setVisibility(View.GONE);
        if (inputMode == 2) {
            retryButton.setVisibility(View.VISIBLE);
        }
        voiceTimeLeftTextView.setVisibility(View.INVISIBLE);
        voiceInfoTextView.setVisibility(View.INVISIBLE);
        voiceListView.setVisibility(View.INVISIBLE);
        confirmView.setEnabled(true);
        // Keep-screen-on is set only for the length of a recording.
        respireMic.setKeepScreenOn(false);
    }

    private void showRecordingUi() {
        mTitleTextView.setVisibility(View.INVISIBLE);
        voiceTimeView.setVisibility(View.VISIBLE);
        voiceImg.setVisibility(View.VISIBLE);
        voiceTimeLeftTextView.setVisibility(View.INVISIBLE);
        confirmView.setEnabled(false);
        // Confirm stays disabled until the recording ends.
        respireMic.startRecording();
        respireMic.setKeepScreenOn(true);
    }

    /**
     * Picks the layout from the mic state. INIT shows the idle layout; any other state shows the
     * recorded layout, with retry, timer and confirm enabled.
     */
    public void showVoiceModeUi() {
        inputMode = 2;
        if (respireMic.getState()==RespireMicView.State.INIT) {
            mTitleTextView.setVisibility(View.VISIBLE);
            voiceInfoTextView.setVisibility(View.VISIBLE);
            voiceListView.setVisibility(View.VISIBLE);
            confirmView.setEnabled(false);
        }else {
            voiceInfoTextView.setVisibility(View.INVISIBLE);
            voiceListView.setVisibility(View.INVISIBLE);
            retryButton.setVisibility(View.VISIBLE);
            mTitleTextView.setVisibility(View.INVISIBLE);
            voiceTimeView.setVisibility(View.VISIBLE);
            confirmView.setEnabled(true);
        }

        respireMic.setVisibility(View.VISIBLE);
    }

    public void hideVoiceUi() {
        inputMode = 1;
        respireMic.setVisibility(View.INVISIBLE);
        voiceImg.setVisibility(View.GONE);
        voiceTimeLeftTextView.setVisibility(View.INVISIBLE);
        voiceTimeView.setVisibility(View.INVISIBLE);
        retryButton.setVisibility(View.INVISIBLE);
        voiceInfoTextView.setVisibility(View.INVISIBLE);
        voiceListView.setVisibility(View.INVISIBLE);
    }

    public int getRecordedSeconds() {
        return recordedSeconds;
    }

    /**
     * Maps recorder state to the next action. 201 starts recording, 203 and 205 start playback,
     * and 204 stops playback. Other states, or no recorder, do nothing.
     */
    final void toggleRecording() {
        if (voiceRecorder!=null){
            if (voiceRecorder.getState()==201) {
                // A new recording clears the too-short mark so later permission toasts can show
                // again.
                notUsefulTimeShown = false;
                voiceRecorder.startRecord();
            }else if (voiceRecorder.getState()==203) {
                voiceRecorder.startPlay();
            }else if (voiceRecorder.getState()==204) {
                voiceRecorder.stopPlay();
            }else if (voiceRecorder.getState()==205){
                voiceRecorder.startPlay();
            }
        }

    }

    final void stopRecordIfNeeded() {
        if (voiceRecorder!=null&&(voiceRecorder.getState()==202||voiceRecorder.getState()==201)&&!permissionDenied){
            voiceRecorder.stopRecord();
        }
    }

    /**
     * The new recorder gets the state and path saved by onStop, so a recording made before the
     * activity stopped can still be played or sent.
     */
    private void ensureRecorder() {
        if (voiceRecorder == null) {
            voiceRecorder = new OrderRecorder(mActivity, tipDialog);
            voiceRecorder.updateState(recordState);
            if (!TextUtils.isEmpty(cachedFilePath)) {
                voiceRecorder.setRecordPath(cachedFilePath);

            }
            voiceRecorder.setProgressCallback(new VoiceRecordCallback(this));
            voiceRecorder.setErrorCallback(new VoiceRecordErrorHandler(this));
        }

    }

    /**
     * Returns null when there is no recorder. The path is also cached so it survives the
     * recorder's release.
     */
    public String getRecordedFilePath() {
        String result = null;

        if (voiceRecorder!=null){
            result = voiceRecorder.getRecordPath();
            cachedFilePath = result;

        }

        return result;
    }


    public void onCreate() {

    }

    public void onResume() {

    }

    public void onPause() {

    }
    public void onStart() {
        ensureRecorder();
    }

    /**
     * State and path are read before stopping and releasing, so the next onStart rebuilds the
     * recorder from them.
     */
    public void onStop() {
        if (voiceRecorder!=null) {
            recordState = voiceRecorder.getState();
            cachedFilePath = voiceRecorder.getRecordPath();
            stopRecordingOrPlay();
            voiceRecorder.release();
            voiceRecorder = null;
        }
    }

    public void onDestroy() {
    }

}
