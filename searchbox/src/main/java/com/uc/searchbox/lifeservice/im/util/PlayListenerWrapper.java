/*
 * Sits between the audio delegate and a caller's OnPlayListener. It writes playback state into the
 * shared AudioPlayer, then forwards each event when a listener was given. For a null listener,
 * only the player state is updated.
 */
package com.uc.searchbox.lifeservice.im.util;

import com.alibaba.doraemon.audio.OnPlayListener;

class PlayListenerWrapper implements OnPlayListener {
	OnPlayListener listener;
	final AudioPlayer player;

	PlayListenerWrapper(AudioPlayer player, OnPlayListener listener) {
		this.player = player;
		this.listener = listener;
	}

	@Override
	public void onPlayStateListener(String uri, int state) {
		// Codes 1 and 5 mark playback active. Codes 2 and 6 reset the player, including its URL.
		// Code 3 clears only the playing flag. Any other code leaves the state alone. Updating
		// before forwarding lets the listener read the new state.
		switch (state) {
		case 1:
		case 5:
			player.playing = true;
			player.started = true;
			break;
		case 2:
		case 6:
			player.reset();
			break;
		case 3:
			player.playing = false;
			break;
		}
		if (listener != null) {
			listener.onPlayStateListener(uri, state);
		}
	}

	@Override
	public void onRequestStart(String uri) {
		if (listener != null) {
			listener.onRequestStart(uri);
		}
	}

	@Override
	public void onRequestFinsh(String uri, int state) {
		if (listener != null) {
			listener.onRequestFinsh(uri, state);
		}
	}

	@Override
	public void onProgressListener(String uri, int present, int duration) {
		player.progress = present;
		player.mDuration = duration;
		if (listener != null) {
			listener.onProgressListener(uri, present, duration);
		}
	}

	@Override
	public void onPlayErrorListener(String uri, int mediaPlayerErrorExtra, String errorInfo) {
		// Unlike the other callbacks, the listener is told first, so it still sees the state from
		// before the reset.
		if (listener != null) {
			listener.onPlayErrorListener(uri, mediaPlayerErrorExtra, errorInfo);
		}
		// An extra of 0 keeps the current state; any other value resets the player.
		switch (mediaPlayerErrorExtra) {
		case 0:
			break;
		default:
			// 其他错误都要重置
			player.reset();
			break;
		}
	}

}
