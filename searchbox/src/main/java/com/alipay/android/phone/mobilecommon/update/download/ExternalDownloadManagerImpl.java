/*
 * Turns download add and cancel requests into "command" intents for ExternalDownloadIntentService,
 * started from the launcher's application context. Callbacks and the in-progress check live in
 * ExternalDownloadStatusReceiver, keyed by download URL.
 */
package com.alipay.android.phone.mobilecommon.update.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class ExternalDownloadManagerImpl extends ExternalDownloadManager {

    private static final String LOG_TAG = "ExternalDownloadManagerImpl";

    @Override
    public void addDownload(DownloadRequest downloadRequest, DownloadCallback downCallback) {
        // A null request is dropped silently, and no callback is notified.
        if (downloadRequest == null) {
            return;
        }

        // A URL that is null or only whitespace fails at once through the callback with code 9999,
        // and no service is started.
        if (downloadRequest.getDownloadUrl() == null || "".equalsIgnoreCase(
                downloadRequest.getDownloadUrl().trim())) {
            Log.d(LOG_TAG, "下载地址为空！");
            if (downCallback != null) {
                downCallback.onFailed(downloadRequest, 9999, "下载失败");
            }
            return;
        }

        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();

        Intent downloadIntent = new Intent(context, ExternalDownloadIntentService.class);
        downloadIntent.putExtra("command", "add");
        downloadIntent.putExtra("request", downloadRequest);

        // The callback is registered under the untrimmed URL before the service starts. Without a
        // callback, nothing is registered.
        if (downCallback != null) {
            registerCallback(downloadRequest.getDownloadUrl(), downCallback);
        }

        Log.d(LOG_TAG, "downloadRequest.getDownloadUrl()：" + downloadRequest.getDownloadUrl());
        context.startService(downloadIntent);
    }

    @Override
    public void cancel(String downloadUrl) {
        // Only null is rejected here, so blank URLs still reach the service, unlike in
        // addDownload.
        if (downloadUrl == null) {
            return;
        }
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        Intent intent = new Intent(context, ExternalDownloadIntentService.class);
        intent.putExtra("command", "cancel");
        intent.putExtra("downloadUrl", downloadUrl);
        context.startService(intent);
    }

    @Override
    public boolean isDownloading(String downloadUrl) {
        // The answer comes from the receiver's static lookup, not from the service.
        boolean isDownloadTask = ExternalDownloadStatusReceiver.isDownloadTaskExists(downloadUrl);
        return isDownloadTask;
    }

    private void registerCallback(String url, DownloadCallback downCallback) {
        ExternalDownloadStatusReceiver.registerCallback(url, downCallback);
    }

    /**
     * Both lifecycle hooks are empty.
     */
    @Override
    protected void onCreate(Bundle args) {
    }

    @Override
    protected void onDestroy(Bundle args) {
    }
}
