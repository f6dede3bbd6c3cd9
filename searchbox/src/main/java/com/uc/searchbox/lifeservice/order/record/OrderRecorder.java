/*
 * Activity-level front end to voice recording and playback. Construction builds a RecordManager, a
 * main-looper handler and a RecordStateHandler listener, then starts the manager's worker; the
 * public commands only forward to that worker. Engine events return through RecordEventForwarder
 * to RecordStateHandler, which writes the package-visible fields here (mState, recording, count,
 * recordPath) and posts numbered messages to mHandler. handleMessage turns those messages into
 * progress and error callbacks and toasts, so callbacks must be set before events arrive, and
 * release clears them.
 */
package com.uc.searchbox.lifeservice.order.record;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.uc.searchbox.baselib.util2.MessageCallback;
import com.uc.searchbox.baselib.util2.WeakHandler;
import com.uc.searchbox.commonui.dialog2.ActivityDialogHelper;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;

public class OrderRecorder implements MessageCallback {
    private static OrderRecorder instance = null;

    private RecordManager recordManager;
    private Activity mActivity;
    private ActivityDialogHelper toaster;

    /**
     * RecordStateHandler posts the 101 to 110 event messages here, and handleMessage reschedules
     * the 101 and 102 ticks through it.
     */
    Handler mHandler;
    boolean recording = false;
    /**
     * Seconds counted by 101 ticks; zeroed when recording stops or resets.
     */
    int count = 0;
    private int level = 0;
    String recordPath = null;
    /**
     * 201 after reset; RecordStateHandler sets 202 or 204 when type 1001 or 1002 starts, 203 or
     * 205 when it pauses, and 205 when type 1002 stops.
     */
    int mState = 201;
    private int previousState = 201;

    private RecordErrorCallback errorCallback;
    private RecordProgressCallback progressCallback;

    private OrderRecorder() {
    }

    public OrderRecorder(Activity activity, ActivityDialogHelper toaster) {
        mActivity = activity;
        this.toaster = toaster;
        initRecorder();
    }

    public void initRecorder() {
        // Guarded so repeated calls never create a second manager, handler or started worker.
        if (recordManager == null) {
            recordManager = new RecordManager(mActivity);
            mHandler = new WeakHandler(Looper.getMainLooper(),this);
            recordManager.setListener(new RecordStateHandler(this));
            recordManager.getWorker().start();
        }
    }

    public void startRecord() {
        if (recordManager != null) {
            recordManager.getWorker().startRecording();
        }
    }

    public void stopRecord() {
        if (recordManager != null) {
            recordManager.getWorker().stopRecord();
        }
    }

    public void startPlay() {
        if (recordManager != null) {
            recordManager.getWorker().finishRecording();
        }
    }

    public void stopPlay() {
        if (recordManager != null) {
            recordManager.getWorker().stopPlay();
        }
    }

    public void abort(boolean stop) {
        if (recordManager != null) {
            recordManager.getWorker().finishTask(stop);
        }
    }

    /**
     * Releases the manager first, which resets and detaches its listener, then ends the worker
     * task and drops both callbacks so no later message reaches the caller.
     */
    public void release() {
        if (recordManager != null) {
            recordManager.release();
            abort(true);
            progressCallback = null;
            errorCallback = null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 101: // recording progress tick, once per second
                // The first tick is posted 500 ms after record start and each tick reschedules
                // itself, so stopping at 1.2 s leaves count 1 and triggers message 104, while
                // stopping at 1.6 s leaves count 2.
                if (recording) {
                    count++;
                    if (progressCallback != null) {
                        progressCallback.onRecordProgress(1001, count);
                    }
                    mHandler.sendEmptyMessageDelayed(101, 1000L);
                } else {
                    // A tick arriving after recording stopped only clears the count and is not
                    // rescheduled.
                    count = 0;
                }
                break;
            case 102: // volume level update
                // Reschedules every 50 ms only while recording; stopping removes it from the
                // queue.
                if (recording) {
                    level = 300;
                    if (progressCallback != null) {
                        progressCallback.onLevelChanged(1005, level);
                    }
                    mHandler.sendEmptyMessageDelayed(102, 50L);
                }
                break;
            // Posted for error type 1004, raised when external storage is unmounted or short of
            // space.
            case 103:
                if (toaster != null) {
                    toaster.showToast(mActivity.getString(LifeServiceStringIds.send_order_record_on_space));
                }
                if (errorCallback != null) {
                    errorCallback.onRecordError(1004, 10001, 10001, "SHOW_STORAGE_ERROR");
                }
                break;
            case 104:
                if (progressCallback != null) {
                    progressCallback.onRecordTooShort();
                }
                break;
            case 105:
                if (errorCallback != null) {
                    errorCallback.onPlayCompleted();
                }
                break;
            // Recording warning type 1001 shows a toast; 107 is the matching error without one,
            // and 108 the playback error with one.
            case 106:
                if (toaster != null) {
                    toaster.showToast(mActivity.getString(LifeServiceStringIds.send_order_audio_error));
                }
                if (errorCallback != null) {
                    errorCallback.onRecordWarning(1001, 10001, 10001, "AUDIO_RECORE_ERROR");
                }
                break;
            case 107:
                if (errorCallback != null) {
                    errorCallback.onRecordError(1001, 10001, 10001, "AUDIO_RECORE_ERROR");
                }
                break;
            case 108:
                if (toaster != null) {
                    toaster.showToast(mActivity.getString(LifeServiceStringIds.send_order_audio_error));
                }
                if (errorCallback != null) {
                    errorCallback.onRecordError(1002, 10001, 10001, "AUDIO_PLAY_ERROR");
                }
                break;
            // Type 1006 also arrives when a finished recording file is under 500 bytes.
            case 109:
                if (errorCallback != null) {
                    errorCallback.onRecordWarning(1006, 10001, 10001, "AUDIO_RECORD_PERSIMISSON_ERROR");
                }
                break;
            case 110:
                if (errorCallback != null) {
                    errorCallback.onRecordError(1006, 10001, 10001, "AUDIO_RECORD_PERSIMISSON_ERROR");
                }
                break;
            default:
                break;
        }
    }

    public void setProgressCallback(RecordProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    public void setErrorCallback(RecordErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    public String getRecordPath() {
        return recordPath;
    }

    /**
     * The manager's startPlay plays this path; a later startRecord replaces it with the new file
     * through onFileCreated.
     */
    public void setRecordPath(String path) {
        recordPath = path;
        if (recordManager != null) {
            recordManager.setRecordPath(path);
        }
    }

    public int getState() {
        return mState;
    }

    /**
     * A take stays a take: 202 and 203 give 203, 204 and 205 give 205; any other value resets to
     * 201.
     */
    public void updateState(int state) {
        if (state == 204 || state == 205) {
            mState = 205;
        } else if (state == 202 || state == 203) {
            mState = 203;
        } else {
            mState = 201;
        }
    }
}
