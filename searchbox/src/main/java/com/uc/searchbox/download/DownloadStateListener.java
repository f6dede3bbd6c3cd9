package com.uc.searchbox.download;

/**
 * Told when a download starts, pauses, progresses or completes.
 */
public interface DownloadStateListener {

    void onStarted(DownloadItem download, String path);

    void onPaused(DownloadItem download, String path);

    void onCompleted(DownloadItem download, String path);

    void onProgress(DownloadItem download, long size, long total);
}
