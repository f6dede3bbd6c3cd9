/*
 * Wraps an audio engine fetched from the Doraemon artifact registry as one process-wide player,
 * forwarding playback and recording calls while keeping its own record of the current URL and play
 * state. play and seekTo wrap the caller's listener in a PlayListenerWrapper, which writes
 * playing, started, progress and mDuration back into this object as callbacks arrive. play
 * requests transient audio focus before starting. stop releases focus and forgets the URL when it
 * matches. Recording and remote-URL calls go straight through to the delegate.
 */
package com.uc.searchbox.lifeservice.im.util;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.audio.AudioMagician;
import com.alibaba.doraemon.audio.OnPlayListener;
import com.alibaba.doraemon.audio.OnRecordListener;
import com.alibaba.doraemon.audio.SampleConverter;
import com.uc.searchbox.baselib.util2.AppState;

public class AudioPlayer implements AudioMagician {
	/**
	 * Created eagerly at class load, so AppState.getAppContext() must already return a context the
	 * first time this class is touched.
	 */
	private static AudioPlayer instance = new AudioPlayer();
	private AudioMagician delegate;
	private String mCurUrl;
	/**
	 * These fields are package-visible so PlayListenerWrapper can update them from playback
	 * callbacks.
	 */
	boolean playing;
	boolean started;
	int progress;// progress/duration 就是进度百分比
	int mDuration;
	private AudioManager mAudioManager;

	public static AudioPlayer getInstance() {
		return instance;
	}

	private AudioPlayer() {
		delegate = (AudioMagician) Doraemon.getArtifact("AUDIO");
		Context context = AppState.getAppContext();
		mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		reset();
	}

	private void setUrl(String URL) {
		if (!TextUtils.isEmpty(URL)) {
			this.mCurUrl = URL;

		}
	}

	/**
	 * Returns to the idle state. progress -1 marks that no progress has been reported yet.
	 */
	final void reset() {
		mCurUrl = null;
		playing = false;
		started = false;
		progress = -1;
		mDuration = 0;
	}

	public String getUrl() {
		return mCurUrl;
	}

	/**
	 * Compares only the recorded URL, not the playing flag, so a paused URL still matches until
	 * reset or stop clears it.
	 */
	public boolean isPlayingUrl(String url) {
		if (!TextUtils.isEmpty(mCurUrl) && TextUtils.equals(mCurUrl, url)) {
			return true;
		}
		return false;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void requestFocus() {
		mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

	}

	public void abandonFocus() {
		mAudioManager.abandonAudioFocus(null);
	}

	@Override
	public void play(String url, OnPlayListener listener) {
		PlayListenerWrapper plw = new PlayListenerWrapper(this, listener);
		requestFocus();
		delegate.play(url, plw);
		// Recorded after the delegate call, and only when non-empty, so an empty URL leaves the
		// previous one in place.
		setUrl(url);
	}

	@Override
	public void pause(String url) {
		delegate.pause(url);
	}

	@Override
	public void resume(String url) {
		delegate.resume(url);
	}

	@Override
	public void seekTo(String url, int mesc, OnPlayListener listener) {
		PlayListenerWrapper plw = new PlayListenerWrapper(this, listener);
		delegate.seekTo(url, mesc, plw);
		setUrl(url);
	}

	@Override
	public void preDownloadAudio(String url) {
		delegate.preDownloadAudio(url);
	}

	@Override
	public void stop(String url) {
		delegate.stop(url);
		abandonFocus();
		if (TextUtils.equals(mCurUrl, url)) {
			mCurUrl = null;
		}
	}

	public void stop() {
		// With no current URL this passes null to the delegate and still abandons focus.
		stop(mCurUrl);
	}

	/* record */
	@Override
	public String record(OnRecordListener onRecordListener) {
		return delegate.record(onRecordListener);
	}

	@Override
	public void stopRecord() {
		delegate.stopRecord();
	}

	@Override
	public AudioMagician setRecordParams(int recordSample, int minRecord) {
		return delegate.setRecordParams(recordSample, minRecord);
	}

	@Override
	public AudioMagician setAudioSource(int audioSource) {
		return delegate.setAudioSource(audioSource);
	}

	@Override
	public AudioMagician setSampleConverter(SampleConverter converter) {
		return delegate.setSampleConverter(converter);
	}

	@Override
	public boolean clearDiskCache() {
		return false;
	}

	@Override
	public void update2RemoteUrl(String url, String remoteUrl) {
		delegate.update2RemoteUrl(url, remoteUrl);
	}

	@Override
	public void update2RemoteUrl(byte[] media, String remoteUrl) {
		delegate.update2RemoteUrl(media, remoteUrl);
	}
}
