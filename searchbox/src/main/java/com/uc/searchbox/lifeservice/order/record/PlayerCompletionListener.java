/*
 * When playback ends, releases the player through stopPlayback, which sends onStopping and
 * onStopped, and only then reports onCompletion.
 */
package com.uc.searchbox.lifeservice.order.record;

import android.media.MediaPlayer;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
	final AudioController controller;
	
	PlayerCompletionListener(AudioController controller) {
		this.controller = controller;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		controller.stopPlayback();
		if (controller.listener != null) {
			controller.listener.onCompletion(AudioListener.EVENT_ID_PLAYING);
		}
	}
}
