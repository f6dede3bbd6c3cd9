/*
 * Handles a runtime MediaRecorder error. It forwards the framework's what and extra codes through
 * onError, resets, releases and clears the controller's recorder, then reports onErrorHandled in
 * the same order as recordToFile's failures.
 */
package com.uc.searchbox.lifeservice.order.record;

import android.media.MediaRecorder;

class RecorderErrorListener implements MediaRecorder.OnErrorListener {
	final AudioController controller;
	
	RecorderErrorListener(AudioController controller) {
		this.controller = controller;
	}
	
	@Override
	public void onError(MediaRecorder mr, int whatError, int extra) {
		if (controller.listener != null) {
			controller.listener.onError(AudioListener.EVENT_ID_RECORDING, whatError, extra, "MediaRecorder Error");
		}
		controller.mRecorder.reset();
		controller.mRecorder.release();
		controller.mRecorder = null;
		if (controller.listener != null) {
			controller.listener.onErrorHandled(AudioListener.EVENT_ID_RECORDING, whatError, extra, "MediaRecorder Error");
		}
	}
}
