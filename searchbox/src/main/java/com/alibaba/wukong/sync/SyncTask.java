/*
 * Wraps one persisted sync record as a runnable. Running it hands a network request to the sync
 * network executor, and the reply handler later calls onSuccess or onFailure. Both outcomes delete
 * the record. When a listener is registered under the record's URI, both also report a SyncResult
 * carrying the payload decoded back into call arguments, plus the record's extras.
 */
package com.alibaba.wukong.sync;

import android.util.Log;

import com.selrovel.codec.Codec;
import com.selrovel.codec.CodecFactory;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

/**
 * 
 * Synchronized task
 * 
 */
public class SyncTask implements Runnable {

    SyncRecord syncInfo;

    public SyncTask(SyncRecord syncInfo) {
        if (syncInfo != null) {
            this.syncInfo = syncInfo;
        } else {
            throw new IllegalArgumentException("SyncInfo can not be null");
        }
    }

    /**
     * True once the record's retry count reaches 2: counts 0 and 1 give false and 2 gives true.
     * enqueue rejects such tasks.
     */
    public boolean isRetryLimitReached() {
        return syncInfo.getRetryCount() >= 2;
    }

    @Override
    public void run() {
        SyncNetwork.getInstance().getExecutor().execute(new TaskRequestRunnable(this));
    }

    /**
     * Call back on success
     */
    @SuppressWarnings("unchecked")
    protected void onSuccess(byte[] data) throws IOException, IllegalAccessException,
            InstantiationException, NoSuchMethodException, InvocationTargetException {
        // The record is deleted before the listener is called, so a listener exception cannot
        // leave it to be sent again.
        SyncDatabase.deleteRecord(syncInfo);

        SyncListener<Object> listener = SyncTaskExecutor.listeners.get(syncInfo.getUri());
        if (listener != null) {
            Object[] args = JsonUtils.deserialize(syncInfo.getPayload(), listener.getParamsType());
            // Codec "p" matches the "dt" header value that TaskRequestRunnable sends.
            Codec codec = CodecFactory.codecFor("p");

            SyncResult<Object> r = new SyncResult<Object>();
            r.mSuccess = true;
            r.args = args;

            // mData stays null when there is no reply body or the listener expects Void.
            if (data != null && listener.getResultType() != Void.class) {
                Object obj = codec.deserialize(data, listener.getResultType());
                r.mData = obj;
            }
            r.mExtras = syncInfo.mExtras;
            listener.onResult(r);
        }
    }

    /**
     * Call back on failure
     */
    @SuppressWarnings("unchecked")
    protected void onFailure(String code, String reason) {
        Log.v("SyncTaskExecutor","task failed " + code + " " + reason);
        SyncDatabase.deleteRecord(syncInfo);

        SyncListener<Object> listener = SyncTaskExecutor.listeners.get(syncInfo.getUri());
        if (listener != null) {
            Object[] args = JsonUtils.deserialize(syncInfo.getPayload(), listener.getParamsType());

            SyncResult<Object> r = new SyncResult<Object>();
            r.mSuccess = false;
            r.args = args;
            r.mErrorCode = code;
            r.mErrorDesc = reason;
            r.mExtras = syncInfo.mExtras;
            listener.onResult(r);
        }
    }
}
