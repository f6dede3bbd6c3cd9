/*
 * Callback contract for AudioController. Every method receives one of the event ids below, which
 * separate recording, playing and recorder-setup events.
 */
package com.uc.searchbox.lifeservice.order.record;

public interface AudioListener {
	
	public static final int EVENT_ID_RECORDING = 1001;
	public static final int EVENT_ID_PLAYING = 1002;
	public static final int EVENT_ID_AUDIO_RM = 1006;
	
	public static final int ERROR_TYPE_UNKNOWN = 10001;
	public static final int ERROR_TYPE_OTHER = 10001;
	
	void onStart(int eventId);
	void onStopping(int eventId);
	void onStopped(int eventId);
	void onError(int eventId, int what, int extra, String info);
	void onErrorHandled(int eventId, int what, int extra, String errInfo);
	void onCompletion(int eventId);
}
