/*
 * Plays local or downloaded audio through one MediaPlayer and records microphone audio through one
 * MediaRecorder, reporting state changes to the current listener on the UI thread. Public calls
 * must come from the main thread. play, and seekTo on a different URL, stop current playback and
 * any recording first; record stops playback first. Paths with no scheme, or with a file or
 * content scheme, go straight to doPlayLocalFile; other URLs are fetched by a Request that writes
 * into the audio cache and reports to the shared AudioRequestReceiver, and mDownloadingPool with
 * mDownloadingRequests keeps one request per URL so a later play can retarget a pre-download. Two
 * Timers drive periodic work: one reports playback progress every 150 ms, the other samples
 * recorder amplitude every 66 ms into mAllSamples.
 */
package com.alibaba.doraemon.impl.audio;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.DoraemonLog;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.audio.AudioMagician;
import com.alibaba.doraemon.audio.OnPlayListener;
import com.alibaba.doraemon.audio.OnRecordListener;
import com.alibaba.doraemon.audio.SampleConverter;
import com.alibaba.doraemon.cache.Cache;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.threadpool.Thread;
import com.alibaba.doraemon.utils.ByteArrayPool;
import com.alibaba.doraemon.utils.CallbackUtils;
import com.alibaba.doraemon.utils.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@TargetApi(10)
public class AudioMagicianImpl implements AudioMagician{
    /**
     * Used as the log tag and also as the thread group name for the cache writes in
     * update2RemoteUrl.
     */
    static final String TAG = AudioMagicianImpl.class.getSimpleName();

    /**
     * Subdirectory for new recordings, created under the app's external files dir or, as a
     * fallback, its internal files dir.
     */
    private static final String RECORD_DIR = "doraemon_records";
    /**
     * Chunk size used when copying a recorded file into memory before it is written to the cache.
     */
    private static final int BYTE_BUFFER_SIZE = 2048;
    /**
     * Tag key on download requests carrying the start position in ms; -1 means play from the
     * beginning, since doPlayLocalFile only seeks for values of 0 or more.
     */
    private static final int SEEK_TO_TAG = 537986566;
    /**
     * Tag key on download requests: true when started by preDownloadAudio, false once playback of
     * that URL has been asked for.
     */
    private static final int PRE_DOWN_TAG = 537986823;

    /**
     * URLs whose download request is in flight; it is also the lock for both this list and
     * mDownloadingRequests.
     */
    final List<String> mDownloadingPool = new ArrayList<String>();
    /**
     * Maps each downloading URL to its request so doPlayNetworkFile can retag a request that is
     * already running.
     */
    Map<String, Request> mDownloadingRequests = new HashMap<String, Request>();
    RandomAccessFile mRAFile = null;
    OnPlayListener mCurPlayListener;
    OnRecordListener mCurRecordListener;
    /**
     * Output file of the recording in progress; cleared after the completion callback or deleted
     * on failure.
     */
    File mCurRecordFile;

    private static final int EVERY_SAMPLE_TIME = 66;
    private static final int EVERY_TIME = 150;

    private MediaRecorder mRecorder = null;
    MediaPlayer mPlayer = null;

    private Context mContext;
    // 定时刷新的定时器
    private Timer mTimer;
    private TimerTask mTimerTask;
    private Timer mSampleTimer;
    private TimerTask mSampleTimerTask;
    private AudioCache mAudioCache;
    private AudioRequestReceiver mResponseReceiver;

    /**
     * Set right after the recorder starts; sample and completion durations are the current time
     * minus this value.
     */
    private long mSampleStartTime = 0;
    /**
     * Recorder defaults handed to MediaRecorder as they are; changing them via setRecordParams or
     * setAudioSource only affects the next record().
     */
    private int mOutputFormat = 3;
    private int mBitRate = 5525;
    private int mAudioSource = 6;
    /**
     * Synchronized because the sampling timer thread appends while the main thread copies and
     * clears the list.
     */
    List<Integer> mAllSamples = Collections.synchronizedList(new ArrayList<Integer>());

    /**
     * Runs on the sampling timer thread; getMaxAmplitude gives the peak since the previous call,
     * so each tick stores the peak of the last 66 ms, mapped through mSampleConverter when one is
     * set.
     */
    final void doUpdateSample() {
        if (mRecorder != null) {
            try {
                int maxAmplitude = mRecorder.getMaxAmplitude();

                int finalVol = maxAmplitude;
                if (null != mSampleConverter) {
                    finalVol = mSampleConverter.convertTo(maxAmplitude).intValue();
                }
                mAllSamples.add(finalVol);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the listener at most the newest 50 samples; with 120 stored, subList(70, 120) is
     * copied.
     */
    final void notifySampleResult() {
        final LinkedList<Integer> samples = new LinkedList<Integer>();
        try {
            if (mAllSamples.size() <= 50) {
                samples.addAll(mAllSamples);
            } else {
                int mSize = mAllSamples.size();
                samples.addAll(mAllSamples.subList(mSize - 50, mSize));
            }

            // Elapsed time since recording began, measured when the window is taken rather than
            // when the UI runnable executes.
            final long duration = System.currentTimeMillis() - mSampleStartTime;
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCurRecordListener != null) {
                        mCurRecordListener.notifySampleResult(duration, samples);
                    }
                }
            });
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Optional mapping from raw amplitude to the value stored per sample; when null the raw
     * amplitude is kept.
     */
    private SampleConverter mSampleConverter = null;

    /**
     *
     * 构造方法
     *
     * @param context : Context
     */
    protected AudioMagicianImpl(Context context){
        mContext = context;
        mAudioCache = new AudioCache();
        mResponseReceiver = new AudioRequestReceiver(this);

        // Registers an AUDIO thread group limited to one concurrent task.
        Thread thread = (Thread)Doraemon.getArtifact("THREAD");
        thread.addThread2Group("AUDIO");
        thread.setGroupConcurrents(1);
    }

    @Override
    public void play(final String audioUrl, OnPlayListener listener) {
        // An empty URL is only logged; no listener is called.
        if (TextUtils.isEmpty(audioUrl)) {
            DoraemonLog.d(TAG, "Url audio playing is null");
            return;
        }
        CommonUtils.throwExceptionNotMainThread();

        // The previous player is released before a new one is made, and its listener is told it
        // stopped.
        stopPlay();
        // 同时停止录音
        stopRecord();

        // Set before starting so that later pause, resume, stop and seekTo calls and the callbacks
        // match this URL.
        mCurUrl = audioUrl;
        mCurPlayListener = listener;
        if (isLocalFile(audioUrl)) {
            doPlayLocalFile(audioUrl, -1);
        } else {
            doPlayNetworkFile(audioUrl, -1);
        }
    }

    /**
     * Pauses only when the URL matches the current one and the player is playing; then the
     * progress timer is stopped and state 3 is sent.
     */
    @Override
    public void pause(final String audioUrl) {
        CommonUtils.throwExceptionNotMainThread();
        if (!(TextUtils.isEmpty(audioUrl) || TextUtils.isEmpty(mCurUrl))
                && audioUrl.compareTo(mCurUrl) == 0
                && mPlayer != null &&
                mPlayer.isPlaying()) {
            mPlayer.pause();
            stopProgress();
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCurPlayListener != null) {
                        mCurPlayListener.onPlayStateListener(mCurUrl, 3);
                    }
                }
            });
        }
    }

    /**
     * Restarts only a matching player that is not playing, starts a new progress timer and sends
     * state 5.
     */
    @Override
    public void resume(final String audioUrl) {
        CommonUtils.throwExceptionNotMainThread();
        if (!(TextUtils.isEmpty(audioUrl) || TextUtils.isEmpty(mCurUrl))
                && audioUrl.compareTo(mCurUrl) == 0
                && mPlayer != null &&
                !mPlayer.isPlaying()) {
            mPlayer.start();
            timerShowPragress();
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCurPlayListener != null) {
                        mCurPlayListener.onPlayStateListener(mCurUrl, 5);
                    }
                }
            });
        }
    }

    /**
     * For the URL already loaded, seeks in place to pregross ms and starts playback even if it was
     * paused; otherwise behaves like play but starts at pregross.
     */
    @Override
    public void seekTo(final String audioUrl, final int pregross, OnPlayListener listener) {
        if (TextUtils.isEmpty(audioUrl)) {
            return;
        }
        CommonUtils.throwExceptionNotMainThread();

        if (!(TextUtils.isEmpty(mCurUrl))
                && audioUrl.compareTo(mCurUrl) == 0
                && mPlayer != null) {
            // The running progress timer is cancelled first because timerShowPragress replaces
            // mTimer without cancelling the old one; when not playing, pause has already stopped
            // it.
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
                stopProgress();
                mPlayer.seekTo(pregross);
                timerShowPragress();
                mPlayer.start();
            } else {
                mPlayer.seekTo(pregross);
                timerShowPragress();
                mPlayer.start();
            }
        } else {
            stopPlay();
            // 同时停止录音
            stopRecord();

            mCurUrl = audioUrl;
            mCurPlayListener = listener;
            if (isLocalFile(audioUrl)) {
                doPlayLocalFile(audioUrl, pregross);
            } else {
                doPlayNetworkFile(audioUrl, pregross);
            }
        }
    }

    /**
     * Starts a low-priority download into the audio cache without playing; local files and URLs
     * already downloading are ignored.
     */
    @Override
    public void preDownloadAudio(String audioUrl) {
        if (TextUtils.isEmpty(audioUrl) || isLocalFile(audioUrl)) {
            return;
        }
        CommonUtils.throwExceptionNotMainThread();
        synchronized (mDownloadingPool) {
            if (!mDownloadingPool.contains(audioUrl)) {
                Request request = (Request) Doraemon.getArtifact("REQUEST");
                mDownloadingPool.add(audioUrl);
                mDownloadingRequests.put(audioUrl, request);
                // Marked as a pre-download with no seek position; doPlayNetworkFile changes both
                // tags if play is asked for while this request is still running.
                request.setCacheKey(audioUrl)
                    .setCacheClient(mAudioCache)
                    .setRequestUrl(audioUrl)
                    .setPriority(Priority.LOW)
                    .setTag(SEEK_TO_TAG, -1)
                    .setTag(PRE_DOWN_TAG, true)
                    .setResponseReceiver(mResponseReceiver);
                request.start();
            }
        }
    }

    /**
     * Builds a new player on the file, prepares it synchronously, optionally seeks, starts the
     * progress timer and then playback. Failures go to onPlayErrorListener: code 5 when there is
     * no descriptor, 3 for player errors, 2 for IllegalArgument, Security and IllegalState
     * exceptions, 1 for IOException. Each failure clears the listener and current URL.
     */
    final void doPlayLocalFile(final String audioUrl, int pregross) {
        FileInputStream mFIS = null;
        try {
            if (!TextUtils.isEmpty(audioUrl)) {
                mPlayer = new MediaPlayer();
                mPlayer.reset();
                // audioUrl is opened as a plain file path, so it must name a file on disk.
                mFIS = new FileInputStream(audioUrl);
                if (mFIS.getFD() != null) {
                    mPlayer.setDataSource(mFIS.getFD());
                    // Sends state 1 once the player is prepared.
                    mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            CallbackUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mCurPlayListener != null) {
                                        mCurPlayListener.onPlayStateListener(mCurUrl, 1);
                                    }
                                }
                            });
                        }
                    });

                    // On natural end, sends state 6, clears listener and URL, stops the progress
                    // timer and releases the player.
                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            CallbackUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mCurPlayListener != null) {
                                        mCurPlayListener.onPlayStateListener(mCurUrl, 6);
                                        mCurPlayListener = null;
                                    }

                                    mCurUrl = null;
                                }
                            });
                            stopProgress();
                            stopPlay();
                        }
                    });
                    mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, final int what, final int extra) {
                            // Logs MediaPlayer's what and extra codes, then reports them to the
                            // listener as error code 3.
                            DoraemonLog.w(TAG, "MediaPlayer error type:" + what + " extra-code:" + extra);
                            CallbackUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mCurPlayListener != null) {
                                        mCurPlayListener.onPlayErrorListener(mCurUrl,
                                                3,
                                                "MediaPlayer.OnErrorListener what=" + what + " extra=" + extra);
                                        mCurPlayListener = null;
                                    }
                                    mCurUrl = null;
                                }
                            });
                            stopProgress();
                            // A player in the error state refuses stop(), so it is only released.
                            mp.release();
                            mPlayer = null;
                            return false;
                        }
                    });
                    // prepare() blocks until the player is ready, so seek and start can follow
                    // directly.
                    mPlayer.prepare();
                    // play passes -1, so only seekTo leads to a seek here.
                    if (pregross >= 0) {
                        mPlayer.seekTo(pregross);
                    }
                    timerShowPragress();
                    mPlayer.start();
                } else {
                    CallbackUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mCurPlayListener != null) {
                                mCurPlayListener.onPlayErrorListener(mCurUrl,
                                        5,
                                        audioUrl + " is not existed!");
                                mCurPlayListener = null;
                            }

                            mCurUrl = null;
                        }
                    });
                    // The unused player is released so no native resources stay held.
                    mPlayer.release();
                    mPlayer = null;
                }
            }
        } catch(final IllegalArgumentException e) {
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCurPlayListener != null) {
                        mCurPlayListener.onPlayErrorListener(mCurUrl,
                                2,
                                "INTERNAL_ERROR: " + getStackTraceAsString(e));
                        mCurPlayListener = null;
                    }

                    mCurUrl = null;
                }
            });
            if (mPlayer != null) {
                mPlayer.release();
            }
            mPlayer = null;
            if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                e.printStackTrace();
            }
        } catch(final SecurityException e) {
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCurPlayListener != null) {
                        mCurPlayListener.onPlayErrorListener(mCurUrl,
                                2,
                                "INTERNAL_ERROR: " + getStackTraceAsString(e));
                        mCurPlayListener = null;
                    }

                    mCurUrl = null;
                }
            });
            if (mPlayer != null) {
                mPlayer.release();
            }
            mPlayer = null;
            if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                e.printStackTrace();
            }
        } catch(final IllegalStateException e) {
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCurPlayListener != null) {
                        mCurPlayListener.onPlayErrorListener(mCurUrl,
                                2,
                                "INTERNAL_ERROR: " + getStackTraceAsString(e));
                        mCurPlayListener = null;
                    }

                    mCurUrl = null;
                }
            });
            if (mPlayer != null) {
                mPlayer.release();
            }
            mPlayer = null;
            if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                e.printStackTrace();
            }
        } catch(final IOException e) {
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCurPlayListener != null) {
                        mCurPlayListener.onPlayErrorListener(mCurUrl,
                                1,
                                "IO_ACCESS_ERROR: " + getStackTraceAsString(e));
                        mCurPlayListener = null;
                    }

                    mCurUrl = null;
                }
            });
            if (mPlayer != null) {
                mPlayer.release();
            }
            mPlayer = null;
            if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                e.printStackTrace();
            }
        } finally {
            if (mFIS != null) {
                try {
                    mFIS.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private boolean isLocalFile(String audioUrl) {
        Uri uri = Uri.parse(audioUrl);
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme) || scheme.compareTo("file") == 0 || scheme.compareTo("content") == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Path that LocalPlayRunnable passes to doPlayLocalFile once a download is ready.
     */
    String tmpFilePath;
    /**
     * URL of the current playback; every URL-matching check here, and LocalPlayRunnable, compares
     * against it.
     */
    String mCurUrl;
    /**
     * Starts a download whose receiver plays the file when it arrives. When the URL is already
     * downloading, the running request is retagged with this seek position and marked as not a
     * pre-download, and the request fetched above is never started.
     */
    private void doPlayNetworkFile(String audioUrl, int pregross) {
        Request request = (Request) Doraemon.getArtifact("REQUEST");

        synchronized (mDownloadingPool) {
            if (mDownloadingPool.contains(audioUrl)) {
                Request pRequest = mDownloadingRequests.get(audioUrl);
                if (pRequest != null) {
                    pRequest.setTag(SEEK_TO_TAG, pregross);
                    pRequest.setTag(PRE_DOWN_TAG, false);
                }
                return;
            }
            // Registered under the lock so two calls for one URL cannot both start a request; the
            // request itself is started outside the lock.
            mDownloadingPool.add(audioUrl);
            mDownloadingRequests.put(audioUrl, request);
        }

        request.setCacheKey(audioUrl)
                .setCacheClient(mAudioCache)
                .setRequestUrl(audioUrl)
                .setPriority(Priority.LOW)
                .setTag(SEEK_TO_TAG, pregross)
                .setTag(PRE_DOWN_TAG, false)
                .setResponseReceiver(mResponseReceiver);
        request.start();
    }

    @Override
    public void stop(final String audioUrl) {
        CommonUtils.throwExceptionNotMainThread();
        if (!TextUtils.isEmpty(audioUrl)
                && !TextUtils.isEmpty(mCurUrl)
                && audioUrl.compareTo(mCurUrl) == 0) {
            stopPlay();
        }
    }

    /**
     * Stops and releases the player, stops progress updates and sends state 2. Nulling mPlayer
     * makes later calls do nothing until a new playback begins.
     */
    final void stopPlay() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            stopProgress();

            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCurPlayListener != null) {
                        mCurPlayListener.onPlayStateListener(mCurUrl, 2);
                        mCurPlayListener = null;
                    }

                    mCurUrl = null;
                }
            });

            mPlayer = null;
        }
    }

    /**
     * Returns the path of the new recording, or null when a recording is already running or setup
     * fails. Failures delete the partial file and report code 3 for RuntimeException or 1 for
     * IOException.
     */
    @Override
    public String record(OnRecordListener listener){
        CommonUtils.throwExceptionNotMainThread();
        stopPlay();
        try {
            String recorderFilePath = null;
            if (mRecorder == null) {
                mCurRecordListener = listener;
                mRecorder = new MediaRecorder();
                // MediaRecorder needs the source set before the output format, and the encoder and
                // output file after it, all before prepare().
                mRecorder.setAudioSource(mAudioSource);
                // 设置音频录制的码率
                mRecorder.setAudioEncodingBitRate(mBitRate);
                // 设置音频录制成amr_nb格式，也可以设置成3gp格式
                mRecorder.setOutputFormat(mOutputFormat);
                // audio encoder is amr
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                // MediaRecorder on error callback
                mRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                    @Override
                    public void onError(MediaRecorder mediaRecorder, final int type, final int extra) {
                        DoraemonLog.w(TAG, "MediaRecorder error type:"+type + " extra-code:"+extra);
                        mediaRecorder.stop();
                        mediaRecorder.release();
                        mRecorder = null;
                        stopSample();
                        mAllSamples.clear();
                        CallbackUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mCurRecordListener != null) {
                                    mCurRecordListener.onRecordErrorListener(3,
                                            "MediaRecorder.OnErrorListener what=" + type + " extra=" + extra);
                                    mCurRecordListener = null;
                                }
                            }
                        });
                    }
                });

                mCurRecordFile = createRecordFile();
                mRecorder.setOutputFile(mCurRecordFile.getAbsolutePath());
                // 准备、开始
                mRecorder.prepare();
                mRecorder.start();
                // Sampling starts right after the recorder, and the start time is taken just
                // after, so the first sample's duration is about 0.
                triggerTimerSample();
                mSampleStartTime = System.currentTimeMillis();
                if (mCurRecordFile != null) {
                    recorderFilePath = mCurRecordFile.getAbsolutePath();
                }

                final String path = recorderFilePath;
                CallbackUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCurRecordListener != null) {
                            mCurRecordListener.onRecordStart(path);
                        }
                    }
                });
            }
            return recorderFilePath;
        } catch(final RuntimeException e){
            stopSample();
            mAllSamples.clear();
            if (mRecorder != null) {
                mRecorder.reset();
                mRecorder.release();
                mRecorder = null;
            }

            if (mCurRecordFile != null) {
                mCurRecordFile.delete();
                mCurRecordFile = null;
            }
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCurRecordListener != null) {
                        mCurRecordListener.onRecordErrorListener(3,
                                "RuntimeException: " + getStackTraceAsString(e));
                        mCurRecordListener = null;
                    }
                }
            });
            if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                e.printStackTrace();
            }
        } catch(final IOException e){
            stopSample();
            mAllSamples.clear();
            if (mRecorder != null) {
                mRecorder.reset();
                mRecorder.release();
                mRecorder = null;
            }

            if (mCurRecordFile != null) {
                mCurRecordFile.delete();
                mCurRecordFile = null;
            }
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCurRecordListener != null) {
                        mCurRecordListener.onRecordErrorListener(1,
                                "RuntimeException: " + getStackTraceAsString(e));
                        mCurRecordListener = null;
                    }
                }
            });
            if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Ends the recording and reports its path, samples and duration. Sampling is stopped first so
     * no tick reads a stopped recorder. Whatever happens, the recorder is released and the samples
     * are cleared in finally.
     */
    @Override
    public void stopRecord() {
        CommonUtils.throwExceptionNotMainThread();
        try {
            stopSample();

            if (mRecorder != null) {
                // MediaRecorder.stop() throws a RuntimeException when no valid audio was captured,
                // which leads to the delete and error path below.
                mRecorder.stop();

                final long duration = System.currentTimeMillis() - mSampleStartTime;
                // Copied because finally clears mAllSamples before the UI runnable runs; 1200 is
                // only the initial capacity.
                final ArrayList<Integer> samples = new ArrayList<Integer>(1200);
                samples.addAll(mAllSamples);

                CallbackUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCurRecordListener != null && mCurRecordFile != null) {
                            mCurRecordListener.onRecordCompleted(mCurRecordFile.getAbsolutePath(), samples, duration);
                            mCurRecordListener = null;
                            mCurRecordFile = null;
                        }
                    }
                });
            }
        } catch (final RuntimeException e) {
            // The file is deleted and the listener gets code 3 with the stack trace.
            if (mCurRecordFile != null) {
                mCurRecordFile.delete();
                mCurRecordFile = null;
            }
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCurRecordListener != null) {
                        mCurRecordListener.onRecordErrorListener(3,
                                "RuntimeException: " + getStackTraceAsString(e));
                        mCurRecordListener = null;
                    }
                }
            });

            if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                e.printStackTrace();
            }
        } finally {
            if (mRecorder != null) {
                mRecorder.release();
                mRecorder = null;
            }
            mAllSamples.clear();
        }
    }

    /**
     * Stored only; both values are applied at the next record().
     */
    @Override
    public AudioMagician setRecordParams(int bitRate, int outputFormat) {
        CommonUtils.throwExceptionNotMainThread();
        this.mBitRate = bitRate;
        this.mOutputFormat = outputFormat;
        return this;
    }

    @Override
    public AudioMagician setAudioSource(int audioSource) {
        CommonUtils.throwExceptionNotMainThread();
        this.mAudioSource = audioSource;
        return this;
    }

    /**
     * Applied per sample in doUpdateSample; passing null keeps raw amplitudes.
     */
    @Override
    public AudioMagician setSampleConverter(SampleConverter sampleConverter) {
        CommonUtils.throwExceptionNotMainThread();
        this.mSampleConverter = sampleConverter;
        return this;
    }

    /**
     *
     * 计时刷新进度
     *
     */
    private void timerShowPragress() {
        // 开始定时任务，每150ms更新一次进度
        mTimer = new Timer("VoicePlayer");
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                showPlayPragress();
            }
        };
        // 立即开始UI更新、每隔150毫秒执行一次该定时器任务
        mTimer.schedule(mTimerTask, 0, EVERY_TIME);
    }

    /**
     *
     * 用于刷新当前播放进度
     *
     */
    final void showPlayPragress() {
        // Runs on the timer thread and posts to the UI thread; progress is sent only while playing
        // with a positive duration and position.
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mCurPlayListener != null
                            && mPlayer != null
                            && mPlayer.isPlaying()
                            && mPlayer.getDuration() > 0
                            && mPlayer.getCurrentPosition() > 0) {
                        mCurPlayListener.onProgressListener(mCurUrl,
                                mPlayer.getCurrentPosition(),
                                mPlayer.getDuration());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     *
     * 结束定时刷新的任务
     *
     */
    public void stopProgress() {
        // Cancels the timer and its task; does nothing when none is running.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Each tick reads one amplitude sample and then pushes the newest window of up to 50 samples
     * to the listener.
     */
    private void triggerTimerSample() {
        // 开始定时采样音量
        mSampleTimer = new Timer("VoiceRecorderSample");
        mSampleTimerTask = new TimerTask() {
            @Override
            public void run() {
                doUpdateSample();
                notifySampleResult();
            }
        };
        // 立即开始、每隔66毫秒执行一次该定时器任务(15帧)
        mSampleTimer.schedule(mSampleTimerTask, 0, EVERY_SAMPLE_TIME);
    }

    /**
     * Cancels the sampling timer and task; does nothing when none is running.
     */
    final void stopSample() {
        if (mSampleTimer != null) {
            mSampleTimer.cancel();
            mSampleTimer = null;
        }
        if (mSampleTimerTask != null) {
            mSampleTimerTask.cancel();
            mSampleTimerTask = null;
        }
    }

    /**
     * Uses the app's external files dir when storage is mounted, or the external storage root on
     * platforms before FROYO, then falls back to the internal files dir when storage is not
     * mounted or the directory cannot be made. Files are named record plus the current time in ms,
     * with an .amr suffix whatever format is set.
     */
    private File createRecordFile(){
        String sdcardPath = null;
        File imgFileDir = null;
        String state = Environment.getExternalStorageState();
        if (state != null && state.equals(Environment.MEDIA_MOUNTED)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                File tmpExternalFileDir = mContext.getExternalFilesDir("");
                if (null != tmpExternalFileDir) {
                    sdcardPath = tmpExternalFileDir.getAbsolutePath();
                    if (TextUtils.isEmpty(sdcardPath)) {
                        sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    }
                }
            } else {
                sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
            imgFileDir = new File(sdcardPath, RECORD_DIR);
            if (!imgFileDir.isDirectory()) {
                //create directory
                if (!imgFileDir.mkdirs()) {
                    //create directory failed
                    imgFileDir = null;
                }
            }
        }

        if (imgFileDir == null) {
            sdcardPath = mContext.getFilesDir().getAbsolutePath();
            imgFileDir = new File(sdcardPath, RECORD_DIR);
            if (!imgFileDir.isDirectory()) {
                //create directory
                imgFileDir.mkdirs();
            }
        }
        File voiceFile = new File(imgFileDir, "record"+System.currentTimeMillis()+".amr");
        return voiceFile;
    }

    /**
     * On a background thread, reads the whole local file into memory, writes it to the audio cache
     * under the remote URL and deletes the local file; on a read failure the file stays.
     */
    @Override
    public void update2RemoteUrl(final String localAudioUrl, final String remoteAudioUrl) {
        if (TextUtils.isEmpty(localAudioUrl) || TextUtils.isEmpty(remoteAudioUrl)) {
            return;
        }

        Thread thread = (Thread)Doraemon.getArtifact("THREAD");
        thread.addThread2Group(TAG);
        thread.setGroupConcurrents(1);
        thread.start(new Runnable() {
            @Override
            public void run() {
                Cache cache = (Cache) Doraemon.getArtifact("AUDIOCACHE");
                File file = new File(localAudioUrl);
                FileInputStream ins = null;
                ByteArrayOutputStream bytesOut = null;
                byte audioData[] = null;
                try {
                    ins = new FileInputStream(file);
                    bytesOut = new ByteArrayOutputStream();

                    // The pooled buffer is returned in finally whether or not the copy succeeds.
                    audioData = ByteArrayPool.getBuf(BYTE_BUFFER_SIZE);
                    int count = 0;
                    while ((count = ins.read(audioData, 0, BYTE_BUFFER_SIZE)) != -1) {
                        bytesOut.write(audioData, 0, count);
                    }

                    cache.write(remoteAudioUrl, bytesOut.toByteArray(), null);
                    file.delete();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (audioData != null) {
                        ByteArrayPool.returnBuf(audioData);
                    }
                    try {
                        if (ins != null) {
                            ins.close();
                        }

                        if (bytesOut != null) {
                            bytesOut.close();
                        }
                    } catch (IOException ex) {
                        DoraemonLog.e(TAG, CommonUtils.getStackMsg(ex));
                    }
                }
            }
        });
    }

    /**
     * Writes the given bytes to the audio cache under the remote URL on a background thread.
     */
    @Override
    public void update2RemoteUrl(final byte[] audioData, final String remoteAudioUrl) {
        if (audioData == null || TextUtils.isEmpty(remoteAudioUrl)) {
            return;
        }

        Thread thread = (Thread)Doraemon.getArtifact("THREAD");
        thread.addThread2Group(TAG);
        thread.setGroupConcurrents(1);
        thread.start(new Runnable() {
            @Override
            public void run() {
                Cache cache = (Cache) Doraemon.getArtifact("AUDIOCACHE");
                cache.write(remoteAudioUrl, audioData, null);
            }
        });
    }

    /**
     * Returns the cache's own result for clear().
     */
    @Override
    public boolean clearDiskCache() {
        Cache cache = (Cache) Doraemon.getArtifact("AUDIOCACHE");
        return cache.clear();
    }

    /**
     * Turns a throwable's full stack trace into text for the error messages sent to listeners.
     */
    final String getStackTraceAsString(Throwable e) {
        StringWriter stringWriter = new StringWriter();
        e.printStackTrace(new PrintWriter(stringWriter));
        return stringWriter.toString();
    }
}
