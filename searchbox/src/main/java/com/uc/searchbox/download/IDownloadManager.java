/*
 * Declares what a download manager offers: adding items, per-item start, pause, retry and delete,
 * bulk clear, cancel and resume, state listeners, and queries for items, counts and running state.
 */
package com.uc.searchbox.download;

import java.util.List;

/**
 * The app's downloads: started from the browser and the camera, listed on the downloads screen.
 */
public interface IDownloadManager {

    /**
     * SERVICE_SYSTEM is the only constant, and DownloadManagerFactory.create does not read it.
     */
    enum DownloadServiceType {
        SERVICE_SYSTEM
    }

    boolean addDownload(DownloadItem item);

    boolean addTask(DownloadItem item);

    void start(DownloadItem item);

    void pause(DownloadItem item);

    void retry(DownloadItem item);

    void delete(DownloadItem item);

    void clearAll();

    void cancelAll();

    void resumeAll();

    void onAppExit();

    /**
     * DownloadFragment calls this from its onDestroy on the manager it created.
     */
    void destroy();

    void addListener(DownloadStateListener listener);

    List<DownloadItem> getDownloads();

    DownloadItem getItem(long id);

    DownloadItem getDownloadItem(long id);

    int getDownloadingCount();

    int getActiveTaskCount();

    long getRemainingSize();

    boolean hasRunningTask();

    boolean hasRunningTasks();

    boolean isDownloading();

    boolean isIdle();

    boolean isSdcardUnavailable();

    void dismissPrompt();
}
