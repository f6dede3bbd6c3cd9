package com.cyrano.speech.recognition;

/**
 * Receives the steps of one press-and-hold speech session from SpeechController.
 */
public interface SpeechCallback {
    void onListeningChanged(boolean listening);

    void onPartialResult(String partialResult);

    void onResultAccepted(String result);

    void onSessionReset(String text);
}
