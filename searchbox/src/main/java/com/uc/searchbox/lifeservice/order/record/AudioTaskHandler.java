/*
 * Executes AudioTask commands on the worker looper by calling into RecordManager, updating the
 * task's shared mState around each call. Stop and finish commands hold a stopping or finishing
 * state only while their RecordManager call runs, and that state is what AudioTask.isBusy detects.
 * Audio-manager setup and audio focus requests are posted back to the main handler instead of
 * running here.
 */
package com.uc.searchbox.lifeservice.order.record;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class AudioTaskHandler extends Handler {
	
	public static final int CMD_INIT = 201;
	public static final int CMD_START_RECORD = 202;
	public static final int CMD_STOP_RECORDING = 203;
	public static final int CMD_START_PLAY = 204;
	public static final int CMD_PLAY_FILE = 206;
	public static final int CMD_STOP_PLAY = 207;
	public static final int CMD_FINISH_ACTION = 205;
	public static final int CMD_UPDATE_PROGRESS = 208;
	
	public static final int CALLBACK_AUDIO_FOCUS_LOSS = 102;
	public static final int CALLBACK_RESETTING = 101;
	
	public static final int STATE_NONE = 0;
	public static final int STATE_RECORDING = 1;
	public static final int STATE_STOPING_RECORDING = 2;
	public static final int STATE_PLAYING = 3;
	public static final int STATE_STOPING_PLAYING = 4;
	public static final int STATE_FINISHING = 5;
	
	final AudioTask task;
	
	public AudioTaskHandler(AudioTask task, Looper looper) {
		super(looper);
		this.task = task;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// With no RecordManager, every command is ignored.
		if (task.callback == null) return;
		
		switch (msg.what) {
		case CMD_INIT:
			task.callback.init();
			task.mainHandler.sendEmptyMessage(CALLBACK_RESETTING);
			task.mState = STATE_NONE;
			break;
		case CMD_START_RECORD:
			task.mState = STATE_RECORDING;
			// The audio focus request runs on the main thread through the task's handler, while
			// recording starts here.
			task.mainHandler.sendEmptyMessage(CALLBACK_AUDIO_FOCUS_LOSS);
			task.callback.startRecord();
			break;
		case CMD_STOP_RECORDING:
			task.mState = STATE_STOPING_RECORDING;
			task.callback.stopRecord();
			task.mState = STATE_NONE;
			break;
		case CMD_START_PLAY:
			task.mState = STATE_PLAYING;
			task.mainHandler.sendEmptyMessage(CALLBACK_AUDIO_FOCUS_LOSS);
			task.callback.startPlay();
			break;
		case CMD_PLAY_FILE:
			task.mState = STATE_PLAYING;
			task.mainHandler.sendEmptyMessage(CALLBACK_AUDIO_FOCUS_LOSS);
			task.callback.playFile((String)msg.obj);
			break;
		case CMD_UPDATE_PROGRESS:
			// Reposts itself every 500 ms until the looper quits; finishTask does not remove it.
			task.callback.getCurrentPosition();
			task.workHandler.sendEmptyMessageDelayed(CMD_UPDATE_PROGRESS, 500);
			break;
		case CMD_STOP_PLAY:
			task.mState = STATE_STOPING_PLAYING;
			task.callback.stopPlay();
			task.mState = STATE_NONE;
			break;
		case CMD_FINISH_ACTION:
			task.mState = STATE_FINISHING;
			if (msg.arg1 == 1) {
				task.callback.abort(true);
			} else {
				task.callback.abort(false);
			}
			task.mState = STATE_NONE;
			// After release(), the finish action is the point where the worker thread shuts itself
			// down.
			if(task.released){
				task.cancel();
			}
			break;
		default:
			break;
		}
	}
	
}
