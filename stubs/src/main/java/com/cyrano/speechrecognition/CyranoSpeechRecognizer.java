/*
 * Stand-in for the cloud speech recognition engine's client, which no registry serves. It hands
 * the work on to Android's own SpeechRecognizer and reports in the engine's form: the heard text
 * as {"nbest":[{"result":"..."}]} under "results_recognition", errors with Android's codes.
 * App id, secret, device id, extra parameters and the VAD model files are the cloud engine's and
 * are not used.
 */
package com.cyrano.speechrecognition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

public class CyranoSpeechRecognizer {
    private final SpeechRecognizer recognizer;
    private boolean vad;
    private boolean realTimeOutput;

    private CyranoSpeechRecognizer(Context context) {
        recognizer = SpeechRecognizer.createSpeechRecognizer(context);
    }

    public static CyranoSpeechRecognizer createSpeechRecognizer(Context context, String appId, String secret) {
        return new CyranoSpeechRecognizer(context);
    }

    public void setVadState(boolean vad) {
        this.vad = vad;
    }

    public void setVadConfig(String fbPath, String ftPath, String nnPath) {
    }

    public void setDevelopMode(boolean developMode) {
    }

    public void setRealTimeOutput(boolean realTimeOutput) {
        this.realTimeOutput = realTimeOutput;
    }

    public void setRedirect(boolean redirect) {
    }

    public void setDeviceid(String deviceId) {
    }

    public void setParams(String params) {
    }

    public void setRecognitionListener(RecognitionListener listener) {
        recognizer.setRecognitionListener(new EngineResultListener(listener));
    }

    /**
     * Without VAD the session ends when stopListening is called, not when the speaker pauses.
     */
    public void startListening() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, realTimeOutput);
        if (!vad) {
            intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, 60000L);
        }
        recognizer.startListening(intent);
    }

    public void stopListening() {
        recognizer.stopListening();
    }

    public void changeVad(boolean vad) {
        this.vad = vad;
    }

    public void cancel() {
        recognizer.cancel();
    }

    public void destroy() {
        recognizer.destroy();
    }
}
