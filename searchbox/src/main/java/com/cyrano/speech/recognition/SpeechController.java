/*
 * Drives a CyranoSpeechRecognizer through press-and-hold sessions, with startTask and stopTask
 * posted on a main-thread handler. A press calls startDelayed and a release calls stopDelayed.
 * start begins listening and marks the controller busy, and results then arrive through the
 * RecognitionListener methods, where they are parsed into content. The busy flag gates every later
 * step, so once accept, reset or onError clears it, late results and errors are ignored.
 */
package com.cyrano.speech.recognition;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.text.TextUtils;

import com.cyrano.speech.log.SpeechDebugLog;
import com.cyrano.speech.log.SpeechLogHelper;
import com.cyrano.speechrecognition.CyranoSpeechRecognizer;
import com.uc.searchbox.baselib.util2.CommonParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Press-and-hold speech without a screen. A release before the start delay has passed is a tap
 * and reports onListeningChanged(false). A started session ends in onResultAccepted, or in
 * onSessionReset with the text set before it when it is cancelled or fails. source is 1 for the
 * home circle and 2 for the browser toolbar, as the statistics tell them apart.
 */
public class SpeechController implements RecognitionListener {
    /**
     * A result longer than 38 characters, partial or final, cancels recognition and is accepted as
     * it stands, logged as REC_TEXT_OVER_LIMIT.
     */
    private static final int MAX_LENGTH = 38;

    private final Activity activity;
    private final int source;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable startTask = new SpeechStartTask(this);
    private final Runnable stopTask = new SpeechStopTask(this);
    private SpeechCallback callback;
    private CyranoSpeechRecognizer recognizer;
    /**
     * text is what onSessionReset hands back. content holds the latest recognized text of the
     * running session and is cleared at each start.
     */
    private String text = "";
    private String content = "";
    /**
     * startPending is true from startDelayed until start runs or the press is released. busy is
     * true from start until accept, reset or onError ends the session.
     */
    private boolean startPending;
    private boolean busy;
    private boolean cancelMode;

    public SpeechController(Activity activity, int source) {
        this.activity = activity;
        this.source = source;
    }

    public void setCallback(SpeechCallback callback) {
        this.callback = callback;
    }

    /**
     * Builds and configures the recognizer only once; later calls, including the one from start,
     * reuse it until releaseRecognizer drops it.
     */
    public void initialize() {
        if (recognizer == null) {
            recognizer = CyranoSpeechRecognizer.createSpeechRecognizer(activity,
                    AppConfig.getAppId(), AppConfig.getAppSecret());
            recognizer.setVadState(false);
            recognizer.setDevelopMode(SpeechDebugLog.DEBUG);
            recognizer.setRealTimeOutput(true);
            recognizer.setRedirect(true);
            try {
                recognizer.setDeviceid(CommonParams.getDeviceId(activity));
            } catch (SecurityException e) {
                // Without the phone permission no device id is set.
            }
            recognizer.setParams(CommonParams.buildExtendedParamString(activity, null));
            recognizer.setRecognitionListener(this);
        }
    }

    public void setText(String text) {
        this.text = text;
    }

    public void startDelayed(long delayMs) {
        // A new press drops any stop still queued from the previous release, so that stop cannot
        // end the session about to start.
        handler.removeCallbacks(stopTask);
        startPending = true;
        handler.postDelayed(startTask, delayMs);
    }

    /**
     * For example, startDelayed(300) followed by stopDelayed 100 ms later removes startTask, so
     * the press counts as a tap. A release after start posts stopTask instead, and with neither
     * flag set nothing happens. callback must already be set.
     */
    public void stopDelayed(long delayMs) {
        if (startPending) {
            handler.removeCallbacks(startTask);
            startPending = false;
            callback.onListeningChanged(false);
        } else if (busy) {
            handler.postDelayed(stopTask, delayMs);
        }
    }

    public void setCancelMode(boolean cancelMode) {
        this.cancelMode = cancelMode;
    }

    public boolean isBusy() {
        return busy;
    }

    public boolean isStartPending() {
        return startPending;
    }

    final void start() {
        startPending = false;
        initialize();
        busy = true;
        cancelMode = false;
        content = "";
        recognizer.startListening();
        callback.onListeningChanged(true);
    }

    final void stop() {
        if (!busy) {
            return;
        }
        // In cancel mode the session ends at once through reset. Otherwise stopListening asks the
        // recognizer to finish, and the outcome arrives later through onResults or onError.
        if (cancelMode) {
            SpeechLogHelper.logSpeechOp(SpeechLogHelper.SpeechOp.USER_CANCLE, source);
            reset();
        } else {
            recognizer.stopListening();
        }
    }

    public void reset() {
        handler.removeCallbacks(startTask);
        handler.removeCallbacks(stopTask);
        startPending = false;
        // Only a running session cancels the recognizer and reports onSessionReset; a reset while
        // idle just clears the queued tasks.
        if (busy) {
            busy = false;
            recognizer.cancel();
            callback.onSessionReset(text);
        }
    }

    public void releaseRecognizer() {
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
        }
    }

    private void accept(SpeechLogHelper.SpeechOp op) {
        // busy is cleared before the callback, so any later result or error is dropped by the busy
        // checks.
        busy = false;
        handler.removeCallbacks(stopTask);
        SpeechLogHelper.logSpeechOp(op, source);
        callback.onResultAccepted(content);
    }

    private void parseResults(Bundle results, boolean end) {
        if (results == null || !busy) {
            return;
        }
        try {
            // The bundle's results_recognition string is parsed as JSON and the result field of
            // the first nbest entry is taken; optString yields an empty string when that field is
            // missing.
            JSONObject json = new JSONObject(results.getString("results_recognition"));
            content = json.getJSONArray("nbest").getJSONObject(0).optString("result");
        } catch (JSONException e) {
            SpeechDebugLog.error(e, "JSONException in parsing %s response.", end ? "" : "partial");
            return;
        }
        // The length check comes before the end check, so an over-long partial result also ends
        // the session.
        if (content.length() > MAX_LENGTH) {
            recognizer.cancel();
            accept(SpeechLogHelper.SpeechOp.REC_TEXT_OVER_LIMIT);
        } else if (end && TextUtils.isEmpty(content)) {
            // An empty final result goes to onError with code 7. Because content is empty, that
            // reports the error and hands back text.
            onError(7);
        } else if (end) {
            accept(SpeechLogHelper.SpeechOp.REC_SUCCESS);
        } else if (!TextUtils.isEmpty(content)) {
            callback.onPartialResult(content);
        }
    }

    public void onReadyForSpeech(Bundle params) {
    }

    public void onBeginningOfSpeech() {
    }

    public void onRmsChanged(float rmsdB) {
    }

    public void onBufferReceived(byte[] buffer) {
    }

    public void onEndOfSpeech() {
    }

    public void onError(int error) {
        if (!busy) {
            return;
        }
        // Text heard before the error still counts as the result.
        if (!TextUtils.isEmpty(content)) {
            accept(SpeechLogHelper.SpeechOp.REC_SUCCESS);
            return;
        }
        SpeechLogHelper.reportError(error, source);
        // Code 1 is logged as REC_TIME_OUT and every other code as REC_ERROR.
        SpeechLogHelper.logSpeechOp(error == 1 ? SpeechLogHelper.SpeechOp.REC_TIME_OUT
                : SpeechLogHelper.SpeechOp.REC_ERROR, source);
        busy = false;
        handler.removeCallbacks(stopTask);
        callback.onSessionReset(text);
    }

    public void onResults(Bundle results) {
        parseResults(results, true);
    }

    public void onPartialResults(Bundle partialResults) {
        parseResults(partialResults, false);
    }

    public void onEvent(int eventType, Bundle params) {
    }
}
