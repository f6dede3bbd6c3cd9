/*
 * Extends the recognition callback with resetSpeech, which is called when a message-button press
 * begins.
 */
package com.uc.searchbox.views;

public abstract interface SpeechCallback extends com.cyrano.speech.recognition.SpeechCallback {
	public abstract void resetSpeech();
}
