/*
 * Keeps the fragment's list in step with download events. Every callback finds the item's position
 * among the adapter's items and sets the new DownloadItem there, so its row shows the latest
 * state. On completion, an APK file is also opened through ApkUtils with the application context.
 */
package com.uc.searchbox.download;

import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.commonui.util.ApkUtils;

class DownloadTaskListener implements DownloadStateListener {

    final DownloadFragment fragment;

    DownloadTaskListener(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStarted(DownloadItem download, String path) {
        int position = fragment.findPosition(download, fragment.adapter.getItems());
        fragment.adapter.set(position, download);
    }

    @Override
    public void onPaused(DownloadItem download, String path) {
        int position = fragment.findPosition(download, fragment.adapter.getItems());
        fragment.adapter.set(position, download);
    }

    @Override
    public void onCompleted(DownloadItem download, String path) {
        int position = fragment.findPosition(download, fragment.adapter.getItems());
        fragment.adapter.set(position, download);

        if (ApkUtils.isApkFile(download)) {
            ApkUtils.openFile(AppState.getAppContext(), download, true);
        }
    }

    @Override
    public void onProgress(DownloadItem download, long size, long total) {
        int position = fragment.findPosition(download, fragment.adapter.getItems());
        fragment.adapter.set(position, download);
    }

}
