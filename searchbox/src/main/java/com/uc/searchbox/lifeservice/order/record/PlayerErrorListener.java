/*
 * Tears down the controller's shared MediaPlayer when playback fails and reports the error codes
 * to its listener as a playing event.
 */
package com.uc.searchbox.lifeservice.order.record;

import android.media.MediaPlayer;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {
	final AudioController controller;
	
	PlayerErrorListener(AudioController controller) {
		this.controller = controller;
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int whatError, int extra) {
		controller.mPlayer.reset();
        controller.mPlayer.release();
        controller.mPlayer = null;
        if (controller.listener != null) {
        	controller.listener.onErrorHandled(AudioListener.EVENT_ID_PLAYING, whatError, extra, "MediaPlayer Error");
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call its
        // completion listener.
        return true;
	}
}
