/*
 * Turns recognizer callbacks into SpeechFragment updates: volume changes animate the mic, and
 * onReadyForSpeech clears the text and switches to WORKING. Partial and final results are parsed
 * from JSON and passed to handleResult or handleError. Errors go straight to handleError, and end
 * of speech shows processing and cancels the pending hot-word message.
 */
package com.cyrano.speech;

import android.os.Bundle;
import android.speech.RecognitionListener;
import android.text.TextUtils;

import com.cyrano.speech.log.SpeechDebugLog;

import org.json.JSONException;
import org.json.JSONObject;

class SpeechRecognitionListener implements RecognitionListener {

    final SpeechFragment fragment;

    SpeechRecognitionListener(SpeechFragment context) {
        fragment = context;
    }

    public void onRmsChanged(float rmsdB) {
        fragment.micView.setDecibel(rmsdB);
    }

    public void onReadyForSpeech(Bundle params) {
        fragment.mContent = "";
        fragment.state = SpeechState.WORKING;
        fragment.resultView.setFinalText("");
        fragment.micView.start();
    }

    public void onResults(Bundle results) {
        parseResults(results, true);
    }

    public void onPartialResults(Bundle partialResults) {
        parseResults(partialResults, false);
    }

    public void onEvent(int eventType, Bundle params) {
    }

    public void onError(int error) {
        fragment.handleError(error);
    }

    public void onEndOfSpeech() {
        fragment.micView.setProcessing();
        fragment.hotWordView.hideWords();
        fragment.mHandler.removeMessages(0);
    }

    public void onBufferReceived(byte[] bytes) {
    }

    public void onBeginningOfSpeech() {
    }

    private void parseResults(Bundle results, boolean end) {
        // Results are ignored unless WORKING, so callbacks that arrive after handleResult or
        // handleError set STOP change nothing.
        if (null != results && fragment.state == SpeechState.WORKING) {
            try {
                // Expects a JSON string under "results_recognition" holding an "nbest" array, and
                // takes the "result" field of its first entry, using "" when that field is absent.
                JSONObject json = new JSONObject(results.getString("results_recognition"));
                JSONObject result = json.getJSONArray("nbest")
                        .getJSONObject(0);
                fragment.mContent = result.optString("result");
                // An empty final result is reported as error 7, which shows the did-not-hear
                // message; empty partial results are skipped.
                if (end && TextUtils.isEmpty(fragment.mContent)) {
                    fragment.handleError(7);
                } else if (!TextUtils.isEmpty(fragment.mContent)) {
                    fragment.handleResult(end);
                }
            } catch (JSONException e) {
                SpeechDebugLog.error(e, "JSONException in parsing %s response.", end ? "" : "partial");
            }
        }
    }

}
