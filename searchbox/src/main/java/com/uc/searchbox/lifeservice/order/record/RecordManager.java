/*
 * Owns the audio engine, the output file and system hooks for one activity. The constructor only
 * creates the AudioTask worker; init lazily builds the AudioController, routes its events through
 * RecordEventForwarder to the listener, and starts call-state listening so a call ends the current
 * task. startRecord checks storage, recreates the record file and records into it, while startPlay
 * plays the last path set. release undoes this: the listener is reset and dropped, engine and
 * worker released, call listening and audio focus given up.
 */
package com.uc.searchbox.lifeservice.order.record;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.uc.searchbox.baselib.util2.FileUtils;

import java.io.File;
import java.io.IOException;

public class RecordManager {
    private AudioController engine;
    private Activity mActivity;
    /**
     * Package-visible so CallStateListener can end its task.
     */
    AudioTask worker;
    RecordListener listener;

    private AudioManager mAudioManager;

    /**
     * File of the latest recording; RecordEventForwarder checks its size when recording stops.
     */
    File recordFile = null;
    private String recordPath = null;

    private boolean playing = false;
    private boolean playStarted = false;
    private boolean paused = false;

    private String playPath;
    private int lastPosition;

    public RecordManager(Activity activity) {
        mActivity = activity;
        worker = new AudioTask(this);
    }

    public void init() {
        if (engine == null) {
            engine = new AudioController();
            engine.setListener(new RecordEventForwarder(this));
        }
        if (isActivityAlive()) {
            TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }
    }

    public void initAudioManager() {
        if (isActivityAlive()) {
            mAudioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        }
    }

    public void requestAudioFocus() {
        if (isActivityAlive() && mAudioManager != null) {
            // Transient focus with no change listener, so focus loss is not observed; release
            // abandons it.
            mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    public void startRecord() {
        // Failures are reported through the listener, not thrown: unmounted or too-full storage
        // gives type 1004, and a file that cannot be created because the activity is finishing
        // gives 1001.
        if (!TextUtils.equals(Environment.getExternalStorageState(),
                Environment.MEDIA_MOUNTED)) {
            listener.onRecordError(1004, 20001, 10001, "");
        } else if (!hasEnoughStorage()) {
            listener.onRecordError(1004, 20001, 10001, "");
        } else if (createRecordFile() != null) {
            engine.recordToFile(recordFile.getAbsolutePath());
        } else {
            listener.onRecordError(1001, 10001, 10001, "file is null");
        }
    }

    public void startPlay() {
        // An empty or null path reports a 1002 error instead of playing.
        if (!TextUtils.isEmpty(recordPath)) {
            playPath = recordPath;
            engine.playFile(recordPath);
            playing = true;
            playStarted = true;
        } else {
            listener.onRecordError(1002, 10001, 10001, "file is null");
        }
    }

    public void playFile(String path) {
        playPath = path;
        engine.playFile(path);
        playing = true;
        playStarted = true;
    }

    public void stopPlay() {
        playing = false;
        playStarted = false;
        engine.stopPlayback();
    }

    public int getCurrentPosition() {
        // Integer division, e.g. 2500 gives 2; a result of 0 or less (999 gives 0) returns the
        // last positive value, initially 0.
        int position = engine.getCurrentPosition() / 1000;
        if (position > 0) {
            lastPosition = position;
        }
        return lastPosition;
    }

    public void stopRecord() {
        engine.stopRecording();
    }

    /**
     * The listener is reset in every case; the engine stops only when dispose is true.
     */
    public void abort(boolean dispose) {
        if (listener != null) {
            listener.reset();
        }
        if (dispose) {
            engine.stop();
        }
    }

    // requires more than 32 free blocks on external storage
    private boolean hasEnoughStorage() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        // Block size depends on the filesystem, so the byte threshold varies.
        return stat.getAvailableBlocks() > 32;
    }

    public AudioTask getWorker() {
        return worker;
    }

    public void release() {
        if (listener != null) {
            listener.reset();
            listener = null;
        }
        if (engine != null) {
            engine.release();
        }
        if (worker != null) {
            worker.release();
        }
        // Unregisters with the same listener instance that init registered.
        if (mActivity != null) {
            TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
        }
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(null);
            mAudioManager = null;
        }
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    /**
     * Always reuses record.amr in an app_records directory: the external files dir first, the
     * storage root if that path is empty, and the internal files dir if storage is unmounted or
     * the directory cannot be made. The previous record is deleted, so each recording overwrites
     * the last; null is returned only when the activity is finishing.
     */
    private File createRecordFile() {
        File saveFile = null;
        if (isActivityAlive()) {
            File parentDir;
            if (TextUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)) { // external path
                String cacheDir;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    File outFile = mActivity.getExternalFilesDir("");
                    if (outFile != null) {
                        cacheDir = outFile.getAbsolutePath();
                        if (TextUtils.isEmpty(cacheDir)) {
                            cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                        }
                    } else {
                        // With a null parent, the new File below is the relative path app_records;
                        // if that cannot be made a directory, the internal fallback applies.
                        cacheDir = null;
                    }
                } else {
                    cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                }
                parentDir = new File(cacheDir, "app_records");
                if (parentDir.isFile()) {
                    // A plain file with the directory's name is removed so mkdirs can succeed.
                    FileUtils.deleteFile(parentDir);
                }
                if (!parentDir.isDirectory() && !parentDir.mkdirs()) {
                    parentDir = null;
                }
            } else {
                parentDir = null;
            }
            if (parentDir == null) {
                String cacheDir = mActivity.getFilesDir().getAbsolutePath();
                parentDir = new File(cacheDir, "app_records");
                FileUtils.makeDirs(parentDir);
            }
            recordFile = new File(parentDir, "record.amr");
            FileUtils.deleteFile(recordFile);
            try {
                // A creation failure is only logged; the path is still reported and returned.
                recordFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            recordPath = recordFile.getAbsolutePath();
            listener.onFileCreated(recordPath);
            return recordFile;
        }
        return saveFile;
    }

    private boolean isActivityAlive() {
        return mActivity != null && !mActivity.isFinishing();
    }

    public void setRecordPath(String path) {
        recordPath = path;
    }

    /**
     * 当电话呼入时避免录音
     */
    private final PhoneStateListener phoneStateListener = new CallStateListener(this);
}
