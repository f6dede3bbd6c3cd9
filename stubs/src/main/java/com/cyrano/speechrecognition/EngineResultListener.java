/*
 * Part of the speech engine stand-in (see CyranoSpeechRecognizer): turns Android's result lists
 * into the engine's JSON result.
 */
package com.cyrano.speechrecognition;

import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

class EngineResultListener implements RecognitionListener {
    private final RecognitionListener listener;

    EngineResultListener(RecognitionListener listener) {
        this.listener = listener;
    }

    static Bundle toEngineResult(Bundle results) {
        ArrayList<String> texts = results == null ? null
                : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        JSONArray nbest = new JSONArray();
        try {
            if (texts != null) {
                for (String text : texts) {
                    nbest.put(new JSONObject().put("result", text));
                }
            }
            if (nbest.length() == 0) {
                nbest.put(new JSONObject().put("result", ""));
            }
            Bundle bundle = new Bundle();
            bundle.putString("results_recognition", new JSONObject().put("nbest", nbest).toString());
            return bundle;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void onReadyForSpeech(Bundle params) {
        listener.onReadyForSpeech(params);
    }

    public void onBeginningOfSpeech() {
        listener.onBeginningOfSpeech();
    }

    public void onRmsChanged(float rmsdB) {
        listener.onRmsChanged(rmsdB);
    }

    public void onBufferReceived(byte[] buffer) {
        listener.onBufferReceived(buffer);
    }

    public void onEndOfSpeech() {
        listener.onEndOfSpeech();
    }

    public void onError(int error) {
        listener.onError(error);
    }

    public void onResults(Bundle results) {
        listener.onResults(toEngineResult(results));
    }

    public void onPartialResults(Bundle partialResults) {
        listener.onPartialResults(toEngineResult(partialResults));
    }

    public void onEvent(int eventType, Bundle params) {
        listener.onEvent(eventType, params);
    }
}
