/*
 * Runs recording and playback commands for a RecordManager on a background HandlerThread, while a
 * main-looper handler carries callbacks and retries. Public methods post commands to workHandler,
 * and AudioTaskHandler executes them there and writes mState, which isBusy reads on the calling
 * thread. A command issued while a stop or finish is running is retried 500 ms later; if the task
 * is still busy then, the worker thread is replaced before the command is resent. start() sends
 * the init command that runs RecordManager.init. After release(), the worker thread quits once the
 * next finish action completes.
 */
package com.uc.searchbox.lifeservice.order.record;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.uc.searchbox.baselib.util2.MessageCallback;
import com.uc.searchbox.baselib.util2.WeakHandler;

/**
 * 语音录制控制器
 * 
 *
 */
public class AudioTask implements MessageCallback {
	
	static final int MSG_RETRY_COMMAND = 209;
	
	/**
	 * Incremented on each reset so every replacement worker thread gets a new name.
	 */
	private int taskSeq;
	
	RecordManager callback;
	WeakHandler mainHandler;
	
	private HandlerThread mHandlerThread;
	AudioTaskHandler workHandler;
	
	/**
	 * Set by release() and read on the worker thread after a finish action to decide whether to
	 * quit.
	 */
	boolean released;
	/**
	 * Written by the worker thread and read by isBusy on the caller's thread.
	 */
	int mState = AudioTaskHandler.STATE_NONE;
	
	public AudioTask(RecordManager callback) {
		this.callback = callback;
		
		initHandlers();
	}
	
	private void initHandlers() {
		startWorkerThread("MediaTask-" + taskSeq);
		mainHandler = new WeakHandler(Looper.getMainLooper(), this);
	}
	
	/**
	 * Quits the current worker thread, discarding any commands still queued on it, then starts a
	 * fresh one with state NONE and a new workHandler.
	 */
	private void resetTask() {
		taskSeq++;
		
		cancel();
		mState = AudioTaskHandler.STATE_NONE;
		startWorkerThread("MediaTask-" + taskSeq);
	}
	
	private void startWorkerThread(String threadName) {
		mHandlerThread = new HandlerThread(threadName, Process.THREAD_PRIORITY_BACKGROUND);
		mHandlerThread.start();
		workHandler = new AudioTaskHandler(this, mHandlerThread.getLooper());
	}
	
	/**
	 * Quits the worker looper and interrupts its thread; it is also reached on the worker itself
	 * from a finish action.
	 */
	final void cancel() {
		if (mHandlerThread != null && !mHandlerThread.isInterrupted()) {
			try {
				mHandlerThread.quit();
				mHandlerThread.interrupt();
			} catch(SecurityException ex) {
				ex.printStackTrace();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		onCancelled();
	}
	
	protected void onCancelled() {
	}
	
	public void start() {
		workHandler.sendEmptyMessage(AudioTaskHandler.CMD_INIT);
	}
	
    public void startRecording() {
    	// Example: while a stop recording is in progress, the start is reposted to the main
    	// handler with arg1 CMD_START_RECORD and tried again in 500 ms.
    	if (isBusy()) {
    		Message message = mainHandler.obtainMessage(MSG_RETRY_COMMAND);
    		message.arg1 = AudioTaskHandler.CMD_START_RECORD;
    		mainHandler.sendMessageDelayed(message, 500);
    	} else {
    		workHandler.sendEmptyMessage(AudioTaskHandler.CMD_START_RECORD);
    	}
    }
    
    public void stopRecord() {
    	workHandler.sendEmptyMessage(AudioTaskHandler.CMD_STOP_RECORDING);
    }
    
    /**
     * Starts playback of the recording through CMD_START_PLAY, with the same busy retry as
     * startRecording.
     */
    public void finishRecording() {
    	if (isBusy()) {
    		Message message = mainHandler.obtainMessage(MSG_RETRY_COMMAND);
    		message.arg1 = AudioTaskHandler.CMD_START_PLAY;
    		mainHandler.sendMessageDelayed(message, 500);
    	} else {
    		workHandler.sendEmptyMessage(AudioTaskHandler.CMD_START_PLAY);
    	}
    }
    
    public void play(String filePath) {
    	if (isBusy()) {
    		Message message = mainHandler.obtainMessage(MSG_RETRY_COMMAND);
    		message.arg1 = AudioTaskHandler.CMD_PLAY_FILE;
    		message.obj = filePath;
    		mainHandler.sendMessageDelayed(message, 500);
    	} else {
    		Message message = mainHandler.obtainMessage(AudioTaskHandler.CMD_PLAY_FILE);
    		message.obj = filePath;
    		workHandler.sendMessage(message);
    	}
    }
    
    public void stopPlay() {
    	workHandler.sendEmptyMessage(AudioTaskHandler.CMD_STOP_PLAY);
    }
    
    public void finishTask(boolean success) {
    	// Queued commands and pending retries are dropped first so that none of them run after the
    	// finish.
    	workHandler.removeMessages(AudioTaskHandler.CMD_START_RECORD);
    	workHandler.removeMessages(AudioTaskHandler.CMD_STOP_RECORDING);
    	workHandler.removeMessages(AudioTaskHandler.CMD_START_PLAY);
    	workHandler.removeMessages(AudioTaskHandler.CMD_PLAY_FILE);
    	workHandler.removeMessages(AudioTaskHandler.CMD_STOP_PLAY);
    	mainHandler.removeMessages(MSG_RETRY_COMMAND);
    	
        Message message = workHandler.obtainMessage(AudioTaskHandler.CMD_FINISH_ACTION);
        // arg1 carries success as 1 or 0 to RecordManager.abort.
        if (success) {
        	message.arg1 = 1;
        } else {
        	message.arg1 = 0;
        }
        workHandler.sendMessage(message);
    }
    
    private boolean isBusy() {
    	return mState == AudioTaskHandler.STATE_STOPING_RECORDING
    			|| mState == AudioTaskHandler.STATE_STOPING_PLAYING
    			|| mState == AudioTaskHandler.STATE_FINISHING;
    }
    
    public void release() {
    	released = true;
    }

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case AudioTaskHandler.CALLBACK_RESETTING:
			callback.initAudioManager();
			break;
		case AudioTaskHandler.CALLBACK_AUDIO_FOCUS_LOSS:
			callback.requestAudioFocus();
			break;
		case MSG_RETRY_COMMAND:
			// A retry that still finds the task busy restarts the worker thread, which sets state
			// to NONE, so the reissued command goes straight to the new thread instead of being
			// deferred again.
			if (isBusy()) {
				resetTask();
			}
			
			if (msg.arg1 == AudioTaskHandler.CMD_START_RECORD) {
				startRecording();
			} else if (msg.arg1 == AudioTaskHandler.CMD_START_PLAY) {
				finishRecording();
			} else if (msg.arg1 == AudioTaskHandler.CMD_PLAY_FILE) {
				play((String)msg.obj);
			}
			break;
		default:
			break;
		}
	}

}
