/*
 * Runs on the request's thread and hands each listener-facing step to the UI thread through
 * runnables that hold this receiver and reach AudioMagicianImpl through impl. Request tags carry
 * per-download options: a pre-download flag and a seek position.
 */
package com.alibaba.doraemon.impl.audio;

import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.request.RequestInputStream;
import com.alibaba.doraemon.request.Response;
import com.alibaba.doraemon.utils.CallbackUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Takes the downloads of AudioMagicianImpl: the body goes to a temporary file, which is then played
 * unless the download was only a pre-download.
 */
class AudioRequestReceiver implements com.alibaba.doraemon.request.ResponseReceiver {
    private static final int SEEK_TO_TAG = 537986566;
    private static final int PRE_DOWN_TAG = 537986823;

    final AudioMagicianImpl impl;

    AudioRequestReceiver(AudioMagicianImpl impl) {
        this.impl = impl;
    }

    @Override
    public void onRequestStarted(Request request) {
        CallbackUtils.runOnUiThread(new RequestStartRunnable(this));
    }

    @Override
    public void onProgressChange(Request request, long progress, long total) {
    }

    @Override
    public void onRequestFinsh(Request request, Response response) {
        String url = request.getRequestUrl();
        // The url leaves both downloading maps, under the pool's lock, before any outcome is
        // reported.
        synchronized (impl.mDownloadingPool) {
            impl.mDownloadingPool.remove(url);
            impl.mDownloadingRequests.remove(url);
        }
        // A failed response or a missing body only reports an error, and nothing is played.
        if (!response.isSuccess() || response.getResponseBody() == null) {
            CallbackUtils.runOnUiThread(new RequestErrorRunnable(this, response));
            return;
        }
        RequestInputStream body = response.getResponseBody();
        CallbackUtils.runOnUiThread(new RequestFinishRunnable(this, body));
        // Finish is reported for pre-downloads too; they stop here, and nothing is written or
        // played.
        if (Boolean.TRUE.equals(request.getTag(PRE_DOWN_TAG))) {
            return;
        }
        try {
            File file = File.createTempFile("audio", ".tmp");
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[4096];
                int count;
                while ((count = body.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
            } finally {
                out.close();
            }
            // Path of the last finished download, shared through impl.
            impl.tmpFilePath = file.getAbsolutePath();
            Object seekTo = request.getTag(SEEK_TO_TAG);
            // Plays from the tag's position, or from -1 when no Integer seek position was set.
            CallbackUtils.runOnUiThread(new LocalPlayRunnable(this, url, seekTo instanceof Integer ? (Integer) seekTo : -1));
        } catch (IOException e) {
            // Write failures are reported apart from download failures.
            CallbackUtils.runOnUiThread(new RequestIoErrorRunnable(this, e));
        }
    }
}
