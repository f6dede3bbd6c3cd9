/*
 * Process-wide singleton that moves log writes off the caller's thread. put queues each string as
 * message 1 to a CacheHandler running on a lowest-priority HandlerThread, and counts the queued
 * bytes for isFull. init builds the map, thread and handler once. shutdown drops queued writes,
 * stops the looper and closes every open file.
 */
package com.taobao.tao.log.cache;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class LogCache {

    Map<String, LogFile> logFiles;

    Handler mHandler;

    private static LogCache instance = new LogCache();

    private HandlerThread mHandlerThread;

    /**
     * Volatile so that put on any thread sees the value set inside the synchronized init.
     */
    private volatile boolean initialized = false;

    /**
     * Starts at 1, not 0; put adds each string's byte length and CacheHandler subtracts it.
     */
    AtomicLong pendingBytes = new AtomicLong(1L);

    private long maxPendingBytes = 512000L;

    private LogCache() {

    }

    public static LogCache getInstance() {
        return instance;
    }

    public synchronized void init() {
        if (!initialized) {
            logFiles = new HashMap<>();

            mHandlerThread = new HandlerThread("LogCache",
                    Process.THREAD_PRIORITY_LOWEST);
            mHandlerThread.start();
            mHandler = new CacheHandler(this, mHandlerThread.getLooper());

            initialized = true;
        }
    }

    public void put(String fileName, String data) {

        if (!initialized) {
            init();
        }

        if (initialized && !TextUtils.isEmpty(data)) {

            Message message = mHandler.obtainMessage();
            message.what = 1;
            message.obj = data;

            if (!TextUtils.isEmpty(fileName)) {
                Bundle bundle = new Bundle();
                bundle.putString("fileName", fileName);
                message.setData(bundle);
            }

            // Once the looper thread has ended, the message is not sent and pendingBytes is left
            // unchanged.
            if (mHandler.getLooper().getThread().isAlive()) {
                pendingBytes.getAndAdd(data.getBytes().length);
                mHandler.sendMessage(message);
            }

        }

    }

    public boolean isFull() {
        // True only above 512000 queued bytes; put never checks it, so callers must.
        return pendingBytes.get() > maxPendingBytes;
    }

    public void shutdown() {

        // Cleared first so a later put calls init again, which builds a new thread and a new file
        // map.
        initialized = false;

        if (mHandler != null) {
            mHandler.removeMessages(1);
            mHandler.getLooper().quit();
        }


        if (logFiles != null) {
            for (LogFile file : logFiles.values()) {
                file.close();
            }
        }
    }

}
