package com.uc.searchbox.baselib.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.apache.http.Header;

/**
 * Callbacks of one request. onSuccess and onRawResponse run on the worker thread; start, progress,
 * failure and finish come through a handler on the thread that created this object (the main
 * thread when that one has no looper). Message codes 0 and 1 also belong to subclasses: a failure
 * posted here carries an Object[] rather than a TaskException.
 */
public abstract class HttpResponseHandler {
    protected static final int FAILURE_MESSAGE = 1;
    protected static final int START_MESSAGE = 2;
    protected static final int FINISH_MESSAGE = 3;
    protected static final int PROGRESS_MESSAGE = 4;

    private final Handler handler;

    public HttpResponseHandler() {
        Looper looper = Looper.myLooper();
        handler = new ResponseHandler(this, looper != null ? looper : Looper.getMainLooper());
    }

    public void onStart() {
    }

    public void onFinish() {
    }

    public void onProgress(int bytesWritten, int totalSize) {
    }

    public void onRawResponse(int statusCode, Header[] headers, byte[] responseBody) {
    }

    public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

    public abstract void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

    protected void sendMessage(Message message) {
        handler.sendMessage(message);
    }

    protected Message obtainMessage(int what, Object obj) {
        return Message.obtain(handler, what, obj);
    }

    protected void handleMessage(Message message) {
        Object[] args;
        switch (message.what) {
            case FAILURE_MESSAGE:
                args = (Object[]) message.obj;
                onFailure((Integer) args[0], (Header[]) args[1], (byte[]) args[2], (Throwable) args[3]);
                break;
            case START_MESSAGE:
                onStart();
                break;
            case FINISH_MESSAGE:
                onFinish();
                break;
            case PROGRESS_MESSAGE:
                args = (Object[]) message.obj;
                onProgress((Integer) args[0], (Integer) args[1]);
                break;
            default:
                break;
        }
    }

    void sendStartMessage() {
        sendMessage(obtainMessage(START_MESSAGE, null));
    }

    void sendFinishMessage() {
        sendMessage(obtainMessage(FINISH_MESSAGE, null));
    }

    void sendProgressMessage(int bytesWritten, int totalSize) {
        sendMessage(obtainMessage(PROGRESS_MESSAGE, new Object[]{bytesWritten, totalSize}));
    }

    void sendFailureMessage(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        sendMessage(obtainMessage(FAILURE_MESSAGE, new Object[]{statusCode, headers, responseBody, error}));
    }
}
