/*
 * Owns at most one MediaRecorder or MediaPlayer at a time and reports their life cycle to a single
 * AudioListener. recordToFile and playFile each begin with stop(), so starting either one tears
 * down whatever existed before. mPlayer, mRecorder and listener are package-private because the
 * media callback classes read and clear them. On a recording failure the media object is reset,
 * released and nulled between onError and onErrorHandled. release() only detaches callbacks and
 * the listener, so stop() is what frees the media objects.
 */
package com.uc.searchbox.lifeservice.order.record;

import android.media.MediaPlayer;
import android.media.MediaRecorder;

public class AudioController {
	
	AudioListener listener;
	MediaPlayer mPlayer = null;
	MediaRecorder mRecorder = null;
	
	private int mOutputFormat = MediaRecorder.OutputFormat.AMR_NB;
	private int mBitRate = 5525;
	private int mAudioSource = MediaRecorder.AudioSource.VOICE_RECOGNITION;
	private int audioEncoder = MediaRecorder.AudioEncoder.AMR_NB;
	
	public void recordToFile(String file) {
		stop();
		
		mRecorder = new MediaRecorder();
		
		if (listener != null) listener.onStart(AudioListener.EVENT_ID_RECORDING);
		// MediaRecorder needs its audio source before the output format, and the format before the
		// encoder and output file. A failure here is reported under EVENT_ID_AUDIO_RM, apart from
		// the prepare/start failure below.
		try {
			mRecorder.setAudioSource(mAudioSource);
			mRecorder.setAudioEncodingBitRate(mBitRate);
			mRecorder.setOutputFormat(mOutputFormat);
			mRecorder.setOutputFile(file);
			mRecorder.setAudioEncoder(audioEncoder);
		} catch (Exception e) {
			if (listener != null) listener.onError(AudioListener.EVENT_ID_AUDIO_RM,
						AudioListener.ERROR_TYPE_UNKNOWN, AudioListener.ERROR_TYPE_OTHER, "Exception");
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
            if (listener != null) listener.onErrorHandled(AudioListener.EVENT_ID_AUDIO_RM,
					AudioListener.ERROR_TYPE_UNKNOWN, AudioListener.ERROR_TYPE_OTHER, "Exception");
            return;
		}
		
		// The error listener is attached only once configuration succeeds, and it clears mRecorder
		// itself if the recorder fails later.
		mRecorder.setOnErrorListener(new RecorderErrorListener(this));
		
		try {
			mRecorder.prepare();
			mRecorder.start();
		} catch (Exception e) {
			if (listener != null) listener.onError(AudioListener.EVENT_ID_RECORDING,
					AudioListener.ERROR_TYPE_UNKNOWN, AudioListener.ERROR_TYPE_OTHER, "exception");
			mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
            if (listener != null) listener.onErrorHandled(AudioListener.EVENT_ID_RECORDING,
					AudioListener.ERROR_TYPE_UNKNOWN, AudioListener.ERROR_TYPE_OTHER, "exception");
		}
	}
	
	public void playFile(String filePath) {
		stop();
		mPlayer = new MediaPlayer();
		
		if(listener != null) listener.onStart(AudioListener.EVENT_ID_PLAYING);
		
		// Playback failures report only onErrorHandled, after the player is released, with no
		// preceding onError. Normal completion arrives through PlayerCompletionListener.
		try {
			mPlayer.setDataSource(filePath);
			mPlayer.setOnCompletionListener(new PlayerCompletionListener(this));
			mPlayer.setOnErrorListener(new PlayerErrorListener(this));
			mPlayer.prepare();
			mPlayer.start();
		} catch (Exception e) {
			mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
            if (listener != null) listener.onErrorHandled(AudioListener.EVENT_ID_PLAYING,
					AudioListener.ERROR_TYPE_UNKNOWN, AudioListener.ERROR_TYPE_OTHER,"Exception");
		}
	}
	
	public int getCurrentPosition() {
		// Returns 0 when nothing is playing.
		return mPlayer == null ? 0 : mPlayer.getCurrentPosition();
	}
	
	public void stopPlayback() {
		if (mPlayer != null) {
			if (listener != null) listener.onStopping(AudioListener.EVENT_ID_PLAYING);
			
			mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
            
            if (listener != null) listener.onStopped(AudioListener.EVENT_ID_PLAYING);
		}
	}
	
    /**
     * Tears down both objects without any listener callbacks, unlike stopPlayback and
     * stopRecording.
     */
    public void stop() {
    	if (mRecorder != null) {
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
    	} 
    	
    	if (mPlayer != null) {
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
        }
    }
    
    public void stopRecording() {
    	if (mRecorder != null) {
    		if (listener != null) listener.onStopping(AudioListener.EVENT_ID_RECORDING);
    		
    		mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
            
            if (listener != null) listener.onStopped(AudioListener.EVENT_ID_RECORDING);
    	}
    }
    
    /**
     * Detaches the media callbacks and the listener but leaves the recorder and player alive;
     * stop() is still needed to free them.
     */
    public void release() {
    	if (mRecorder != null) mRecorder.setOnErrorListener(null);
    	
    	if (mPlayer != null) {
    		mPlayer.setOnCompletionListener(null);
    		mPlayer.setOnErrorListener(null);
    	}
    	
    	listener = null;
    }
    
	public void setListener(AudioListener listener) {
		this.listener = listener;
	}
	
}
