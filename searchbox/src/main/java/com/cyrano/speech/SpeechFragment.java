/*
 * Runs a full-screen voice search: it creates and configures a speech recognizer, lays out the
 * prompt, error, result, hot-word and mic views, and hands the recognized text back to the calling
 * activity. Control moves through the shared state field: startPreparing switches STOP to PREPARE
 * and plays a begin sound, PrepareCompletionListener then starts listening,
 * SpeechRecognitionListener sets WORKING and feeds results into handleResult or errors into
 * handleError, and both can return to STOP. Handler message 0 repeatedly shows hot-word
 * suggestions while nothing has been recognized. finishRecognition ends the screen, either
 * returning the text or cancelling after a sound.
 */
package com.cyrano.speech;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.cyrano.speech.recognition.AppConfig;
import com.cyrano.speech.recognition.HotWordManager;
import com.cyrano.speech.recognition.SoundPlayer;
import com.cyrano.speech.recognition.SpeechPreferences;
import com.cyrano.speech.recognition.VibrationHelper;
import com.cyrano.speech.storage.SpeechFileUtils;
import com.cyrano.speech.log.CrashHandler;
import com.cyrano.speech.log.SpeechDebugLog;
import com.cyrano.speech.log.SpeechLogHelper;
import com.cyrano.speech.view.AnimImageView;
import com.cyrano.speech.view.AnimTextView;
import com.cyrano.speech.view.HotWordView;
import com.cyrano.speech.view.RespireMicView;
import com.cyrano.speech.view.ResultView;
import com.cyrano.speechrecognition.CyranoSpeechRecognizer;
import com.uc.searchbox.R;
import com.uc.searchbox.base.BaseFragment;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.CommonParams;
import com.uc.searchbox.commonui.util.ActivityNavigator;
import com.uc.searchbox.prefs.CorePrefs;
import com.uc.searchbox.theme.AppHelper;
import com.uc.searchbox.theme.DensityUtils;
import com.uc.searchbox.sug.SearchSuggestHelper;

public class SpeechFragment extends BaseFragment {

    /**
     * Interval in milliseconds between hot-word refreshes; showHotWords re-posts message 0 with
     * this delay each time it shows words.
     */
    private static final long MESSAGE_DELAY = 3 * 1000;
    /**
     * Delay in milliseconds passed to slideIn for the title and hint text.
     */
    private static final long DELAY_IN = 500;

    /**
     * Key under which returnResult stores the recognized text in the result intent.
     */
    private static final String EXTRA_RESULT = "extra.keyword";

    private AnimImageView backgroundView;
    /**
     * Package-private so that the listener classes can drive the mic animation and read its
     * enabled flag.
     */
    RespireMicView micView;
    private AnimImageView exitView;
    private AnimTextView titleView;
    private AnimTextView errorView;
    private AnimTextView hintView;
    ResultView resultView;
    HotWordView hotWordView;
    private AnimTextView guideView;

    private SoundPlayer audioPlayer = null;
    VibrationHelper vibrator = null;
    CyranoSpeechRecognizer recognizer;
    /**
     * Starts at STOP; only startPreparing moves STOP to PREPARE, onReadyForSpeech sets WORKING,
     * and handleError or a final handleResult set it back to STOP.
     */
    SpeechState state = SpeechState.STOP;
    /**
     * Latest recognized text; onReadyForSpeech resets it to "" and parseResults overwrites it with
     * each partial or final result.
     */
    String mContent;
    /**
     * Recorded on a press that starts a new session; SpeechTouchListener compares moves against it
     * to detect a hold longer than 1000 ms.
     */
    long touchDownTime;
    /**
     * Any message makes SpeechFragmentHandler call showHotWords; the code posts and removes only
     * what value 0, so removeMessages(0) cancels every pending hot-word display.
     */
    Handler mHandler = new SpeechFragmentHandler(this);
    private int mFrom;
    /**
     * Set by finishRecognition; afterwards onPause skips its cancel and showHotWords shows
     * nothing.
     */
    private boolean finished;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, because bindListeners registers a listener on the
        // recognizer created here; reversing the order would dereference a null recognizer.
        initialize();
        initRecognizer();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.activity_speech, container, false);
        bindViews(root);
        bindListeners();
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Keeps the layout from resizing or panning when a soft keyboard appears.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mFrom = bundle.getInt("extra.from", -1);
        }
        // showPreparing ends by calling startPreparing, so the begin sound and the first listening
        // session start as soon as the activity exists.
        showPreparing();
        createShortcut();
    }

    private void initialize() {
        SpeechLogHelper.report(SpeechLogHelper.LunchSpeech.CLICK);
        CrashHandler.getInstance().install();
        AppConfig.initialize();

        // Window Config
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mFrom = bundle.getInt("extra.from", -1);
        }

        // Writes 1 under "need show float by voice" only when getVoiceFloatFlag returns 0, leaving
        // any other stored value untouched.
        if (SpeechPreferences.getInstance().getVoiceFloatFlag() == 0) {
            SpeechPreferences.getInstance().putInt("need show float by voice", 1).save();
        }
        audioPlayer = new SoundPlayer();
        vibrator = new VibrationHelper();
    }

    private void initRecognizer() {
        recognizer = CyranoSpeechRecognizer.createSpeechRecognizer(getActivity(),
                AppConfig.getAppId(), AppConfig.getAppSecret());
        // 设置引擎和config配置文件
        boolean state = SpeechFileUtils.prepareConfigFiles(getActivity());
        // Voice-activity detection is switched on only when prepareConfigFiles reports that the
        // config files were prepared.
        recognizer.setVadState(state);
        recognizer.setVadConfig(SpeechFileUtils.getFbConfigPath(),
                SpeechFileUtils.getFtConfigPath(), SpeechFileUtils.getNnConfigPath());
        // 设置debug模式
        recognizer.setDevelopMode(SpeechDebugLog.DEBUG);
        recognizer.setRealTimeOutput(true);
        recognizer.setRedirect(true);
        // 设置自定义设备ID
        try {
            recognizer.setDeviceid(CommonParams.getDeviceId(getActivity()));
        } catch (SecurityException e) {
            // Without the phone permission no device id is set.
        }
        recognizer.setParams(CommonParams.buildExtendedParamString(getActivity(), null));
    }

    /**
     * Every size goes through DensityUtils.scale and every colour is a literal ARGB int; for
     * example 0xFFFF0000 gives the error text an opaque red.
     */
    private void bindViews(View root) {
        Resources res = getResources();

        final int normalSpeech = R.drawable.speech_normal;
        final int disableSpeech = R.drawable.speech_disable;
        final int processSpeech = R.drawable.speech_process;
        final int ringSpeech = R.drawable.speech_ring;
        backgroundView = (AnimImageView) root.findViewById(R.id.background);
        backgroundView.setBackgroundColor(0xFFFFFFFF);

        titleView = (AnimTextView) root.findViewById(R.id.title);
        titleView.setTextColor(0xFF999999);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.scale(28));
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, DensityUtils.scale(86), 0, 0);
        titleView.setLayoutParams(params);

        errorView = (AnimTextView) root.findViewById(R.id.error);
        errorView.setTextColor(0xFFFF0000);
        errorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.scale(28));
        errorView.setGravity(Gravity.CENTER_HORIZONTAL);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, DensityUtils.scale(86), 0, 0);
        errorView.setLayoutParams(params);

        hintView = (AnimTextView) root.findViewById(R.id.hint);
        hintView.setTextColor(0xFFCCCCCC);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.scale(21));
        hintView.setGravity(Gravity.CENTER_HORIZONTAL);
        hintView.setLineSpacing(DensityUtils.scale(8), 0.8f);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, DensityUtils.scale(133), 0, 0);
        hintView.setLayoutParams(params);

        exitView = (AnimImageView) root.findViewById(R.id.exit);
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(DensityUtils.scale(24), DensityUtils.scale(28), 0, 0);
        exitView.setLayoutParams(params);
        exitView.setImageResource(R.drawable.speech_close);

        resultView = (ResultView) root.findViewById(R.id.result);
        resultView.setTextSize(DensityUtils.scale(25));
        resultView.setTextColor(0xFF999999, 0xFF279BFE);
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(DensityUtils.scale(41), DensityUtils.scale(100), DensityUtils.scale(41), 0);
        resultView.setLayoutParams(params);

        hotWordView = (HotWordView) root.findViewById(R.id.hotword);
        hotWordView.setTextSize(DensityUtils.scale(28), DensityUtils.scale(21));
        hotWordView.setTextColor(0xFFCCCCCC, 0xFF999999);
        hotWordView.setTextSpacing(DensityUtils.scale(25), DensityUtils.scale(25));
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, DensityUtils.scale(75), 0, 0);
        hotWordView.setLayoutParams(params);

        guideView = (AnimTextView) root.findViewById(R.id.guide);
        guideView.setTextColor(0xFFC6C6C6);
        guideView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.scale(16));
        guideView.setGravity(Gravity.CENTER_HORIZONTAL);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.setMargins(0, 0, 0, DensityUtils.scale(171));
        guideView.setLayoutParams(params);

        micView = (RespireMicView) root.findViewById(R.id.mic);
        micView.setColor(0x19F67400, 0x19F67400);
        micView.setRadius(DensityUtils.scale(39), DensityUtils.scale(102));
        params = new RelativeLayout.LayoutParams(DensityUtils.scale(205), DensityUtils.scale(205));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.setMargins(0, 0, 0, DensityUtils.scale(13));
        micView.setLayoutParams(params);
        // The mic stays hidden until showPreparing calls showMic.
        micView.hideMic();
        Bitmap micNormal = BitmapFactory.decodeResource(res, normalSpeech);
        Bitmap micDisable = BitmapFactory.decodeResource(res, disableSpeech);
        Bitmap micProcess = BitmapFactory.decodeResource(res, processSpeech);
        Bitmap micRing = BitmapFactory.decodeResource(res, ringSpeech);
        // The four bitmaps are the normal, disabled, processing and ring mic images, in the order
        // that setMicIcon receives them.
        micView.setMicIcon(micNormal, micDisable, micProcess, micRing);
    }

    private void bindListeners() {
        // Touches on the mic start and stop sessions, the exit view cancels, and recognizer
        // callbacks update the views and state.
        micView.setOnTouchListener(new SpeechTouchListener(this));
        exitView.setOnClickListener(new SpeechBackClickListener(this));
        recognizer.setRecognitionListener(new SpeechRecognitionListener(this));
    }

    /**
     * The STOP guard means presses during PREPARE or WORKING do not replay the sound or restart.
     * Listening itself starts only after the begin sound ends, in PrepareCompletionListener, which
     * rechecks PREPARE so that a session stopped in between is not started.
     */
    final void startPreparing() {
        if (state == SpeechState.STOP) {
            showSpeakPrompt();
            state = SpeechState.PREPARE;
            audioPlayer.playBeginSound(getActivity(), new PrepareCompletionListener(this));
        }
    }

    private void showPreparing() {
        micView.showMic();
        exitView.showImage();
        backgroundView.showImage();
        titleView.setText("准备中…");
        titleView.slideIn(DELAY_IN);
        hintView.setText("");
        hintView.slideIn(DELAY_IN);
        errorView.hideText();
        resultView.hideResult();
        guideView.hideText();
        hotWordView.hideWords();
        HotWordManager.refreshHotWords();
        startPreparing();
    }

    private void showSpeakPrompt() {
        titleView.setText("说出你要找的内容");
        titleView.slideIn(DELAY_IN);
        hintView.setText("");
        hintView.slideIn(DELAY_IN);
        errorView.hideText();
        resultView.hideResult();
        guideView.hideText();
        hotWordView.hideWords();
        // After 2600 ms showHotWords runs, and while its conditions hold it keeps re-posting
        // itself every MESSAGE_DELAY.
        mHandler.sendEmptyMessageDelayed(0, 2600L);
    }

    final void showHotWords() {
        // Any failed condition ends the chain, because the next message is posted only inside this
        // block.
        if (!finished && TextUtils.isEmpty(mContent) && hotWordView != null && state != SpeechState.STOP) {
            hotWordView.setText("试试这样说", HotWordManager.takeHotWords());
            hotWordView.animateWordsIn();
            titleView.hideText();
            hintView.hideText();
            errorView.hideText();
            resultView.hideResult();
            guideView.hideText();
            mHandler.sendEmptyMessageDelayed(0, MESSAGE_DELAY);
        }
    }

    /**
     * Error 9 shows the recording-permission message and disables the mic. Any other error that
     * arrives after partial text was captured is turned into a final result instead. Otherwise the
     * code picks a message: for example error 2 with an empty mContent shows the network message
     * and a tap-to-retry guide. Every path except the partial-text one ends in STOP, so the next
     * press can start again through startPreparing.
     */
    final void handleError(int errorCode) {
        SpeechLogHelper.reportError(errorCode, 0);
        if (errorCode == 9) {
            errorView.setText("检测到录音权限被禁用");
            hintView.setText("请检查录音权限设置\n正常使用手机语音功能");
            // A disabled mic makes SpeechTouchListener ignore all touches, so retrying is
            // impossible from this screen; that is why the retry guide is hidden.
            micView.setEnabled(false);
            guideView.hideText();
        } else if (!TextUtils.isEmpty(mContent)) {
            handleResult(true);
            // Returning skips the error sound and view changes below; handleResult sets STOP and
            // finishes the screen itself.
            return;
        } else {
            switch (errorCode) {
                case -8:
                case 1:
                case 2:
                    errorView.setText("网络连接有问题");
                    hintView.setText("请检查网络设置情况后重试");
                    break;
                case -7:
                case -6:
                case -5:
                case -4:
                case -3:
                case -2:
                case -1:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    errorView.setText("没有听清,请再说一次");
                    hintView.setText("建议说话声音大声些\n或者换一个安静的环境重新试试");
                    break;
                default:
                    errorView.setText("未知错误");
                    hintView.setText("请退出重试");
                    break;
            }
            guideView.setText("请点击重说");
            guideView.fadeIn(500);
        }
        micView.stop();
        audioPlayer.playErrorSound(getActivity());
        errorView.showText();
        hintView.showText();
        titleView.hideText();
        resultView.hideResult();
        hotWordView.hideWords();
        // Cancels pending hot-word displays so suggestions do not cover the error.
        mHandler.removeMessages(0);
        state = SpeechState.STOP;
    }

    /**
     * Hides all prompts and shows the text. Past 38 characters the recognizer is cancelled and the
     * text treated as final: a 39-character partial result ends the session just as a final one
     * would.
     */
    final void handleResult(boolean end) {
        titleView.hideText();
        errorView.hideText();
        hintView.hideText();
        guideView.hideText();
        hotWordView.hideWords();
        mHandler.removeMessages(0);
        resultView.showResult();
        if (mContent.length() > 38) {
            recognizer.cancel();
            end = true;
        }
        // A final result stops the mic, sets STOP and finishes with the result, which returns the
        // text and closes the activity.
        if (end) {
            resultView.setFinalText(mContent);
            state = SpeechState.STOP;
            micView.stop();
            finishRecognition(true);
        } else {
            // Partial results leave state at WORKING so later callbacks keep updating the text.
            resultView.setPartialText(mContent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving before a result or back click cancels recognition, and the activity closes when
        // the cancel sound ends; after finishRecognition has set finished, pausing does nothing
        // extra.
        if (!finished) {
            SpeechLogHelper.report(SpeechLogHelper.LunchSpeech.SM_BACK);
            recognizer.cancel();
            audioPlayer.playCancelSound(getActivity(), new PauseFinishListener(this));
        }
    }

    /**
     * With true the text is returned and the activity closed at once while the over sound plays;
     * with false the recognizer is cancelled and BackFinishListener closes the activity after the
     * cancel sound.
     */
    final void finishRecognition(boolean result) {
        // Set first so that the onPause caused by closing the activity skips its own cancel and
        // sound.
        finished = true;
        if (result) {
            audioPlayer.playOverSound(getActivity());
            returnResult(mContent);
            getActivity().finish();
        } else {
            recognizer.cancel();
            audioPlayer.playCancelSound(getActivity(), new BackFinishListener(this));
        }
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
        // Drops any pending message so the handler does not call showHotWords after destruction;
        // the null checks cover resources that were never created.
        mHandler.removeMessages(0);
        if (recognizer != null) {
            recognizer.destroy();
        }
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        if (vibrator != null) {
            vibrator.release();
        }
    }

    /**
     * Saves the text to search history, logs success, and sets RESULT_OK with the text under
     * EXTRA_RESULT for the calling activity to read.
     */
    private void returnResult(String result) {
        SpeechLogHelper.report(SpeechLogHelper.LunchSpeech.REC_SUCCESS);
        SearchSuggestHelper.saveSearchHistory(result, getActivity());
        StatsReportHelper.onEventWithLabel(getActivity(), "View_Page", "语音输入进入");
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RESULT, result);
        getActivity().setResult(Activity.RESULT_OK, intent);
    }

    /**
     * 创建桌面快捷语音搜索
     */
    public void createShortcut() {
        final String shortcutName = getString(R.string.speech_search);
        Intent shortcutIntent = new Intent(getActivity(), AppState.getActivityClass());
        shortcutIntent.setAction(Intent.ACTION_VIEW);
        shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A shortcut is installed only when no matching one exists and the stored flag is unset;
        // the flag is written before installing, so installation is attempted at most once even if
        // it fails.
        if (!AppHelper.hasShortcut(getActivity(), shortcutName, shortcutIntent) && !CorePrefs.isShortcutCreate(getActivity())) {
            CorePrefs.setShortcutCreate(getActivity(), true);
            // The URI is added after hasShortcut has run, so that check compares an intent without
            // this data.
            shortcutIntent.setData(ActivityNavigator.buildUri("/app/speech"));
            // The icon is looked up by name at runtime; getIdentifier returns 0 when no such
            // drawable exists.
            final int iconRes = getActivity().getResources()
                    .getIdentifier("speech_shortcut", "drawable", getActivity().getPackageName());
            AppHelper.installShortcut(getActivity(), shortcutName, shortcutIntent, iconRes);
        }
    }
}
