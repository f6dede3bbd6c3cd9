/*
 * Tracks downloads by id in a map that each read rebuilds from a query of the system manager, so
 * getDownloads, getItem and the counts built on them see fresh status and sizes. addDownload
 * enqueues a request for a file under the save folder and stores the item. start, retry and
 * resumeAll drop the old id and enqueue again, so a restarted item gets a new id. Ticks run on the
 * main thread: run compares each item with its state at the last tick, derives a speed, tells
 * listeners, and schedules itself again while anything is pending or running.
 */
package com.uc.searchbox.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.uc.searchbox.baselib.util2.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Downloads through the system download manager, which also lists them. It cannot pause: a paused
 * download is removed there (with its partial file) and kept here, and starting it again enqueues
 * it anew. While listeners are registered and downloads run, their state is polled every second.
 */
class SystemDownloadManager implements IDownloadManager, Runnable {

    private final DownloadManager system;
    /**
     * Kept in id insertion order; refresh replaces its contents on each call but reuses item
     * objects it already holds, so fields set locally, such as mFileName, survive.
     */
    private final Map<Long, DownloadItem> items = new LinkedHashMap<Long, DownloadItem>();
    /**
     * Per id, the status and downloaded bytes seen at the previous tick; run compares against
     * these to decide whether to notify.
     */
    private final Map<Long, long[]> lastStates = new LinkedHashMap<Long, long[]>();
    private final List<DownloadStateListener> listeners = new ArrayList<DownloadStateListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by dismissPrompt and cleared by each successful addDownload, so a new download makes
     * getActiveTaskCount report again.
     */
    private boolean promptShown;

    SystemDownloadManager(Context context) {
        system = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Override
    public boolean addDownload(DownloadItem item) {
        // Without a title, the file name is guessed from the URL and mime type, and the title then
        // doubles as the file name under dir.
        if (TextUtils.isEmpty(item.mTitle)) {
            item.mTitle = URLUtil.guessFileName(item.url, null, item.mimeType);
        }
        File dir = new File(TextUtils.isEmpty(item.savePath) ? StoragePaths.downloadDir : item.savePath);
        dir.mkdirs();
        File file = new File(dir, item.mTitle);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(item.url));
        request.setTitle(item.mTitle);
        if (!TextUtils.isEmpty(item.mimeType)) {
            request.setMimeType(item.mimeType);
        }
        request.setDestinationUri(Uri.fromFile(file));
        // If enqueue throws, false is returned before the item is stored or its paths and status
        // are set.
        try {
            item.id = system.enqueue(request);
        } catch (RuntimeException e) {
            return false;
        }
        item.mFileName = file.getPath();
        item.uri = Uri.fromFile(file).toString();
        item.localUri = item.uri;
        item.status = DownloadManager.STATUS_PENDING;
        item.downloadedSize = 0;
        items.put(item.id, item);
        promptShown = false;
        // Restarts the one-second tick, which stops once nothing is active, so a new download
        // resumes listener updates.
        poll();
        return true;
    }

    @Override
    public boolean addTask(DownloadItem item) {
        return addDownload(item);
    }

    @Override
    public void start(DownloadItem item) {
        // The old id is dropped from the map and the system before addDownload enqueues the same
        // item under a new id; addDownload's result is ignored.
        items.remove(item.id);
        system.remove(item.id);
        addDownload(item);
    }

    @Override
    public void pause(DownloadItem item) {
        // After removal the system no longer lists this id, so the PAUSED status set here is what
        // makes refresh keep the item.
        system.remove(item.id);
        item.status = DownloadManager.STATUS_PAUSED;
        item.speed = 0;
        items.put(item.id, item);
        // Listeners are iterated over a copy, so a callback may add or remove listeners without
        // disturbing the loop.
        for (DownloadStateListener listener : new ArrayList<DownloadStateListener>(listeners)) {
            listener.onPaused(item, item.mFileName);
        }
    }

    @Override
    public void retry(DownloadItem item) {
        start(item);
    }

    @Override
    public void delete(DownloadItem item) {
        system.remove(item.id);
        items.remove(item.id);
    }

    @Override
    public void clearAll() {
        // getDownloads returns a copy, so deleting while looping does not disturb the iteration.
        for (DownloadItem item : getDownloads()) {
            delete(item);
        }
    }

    @Override
    public void cancelAll() {
        // Only pending and running downloads are deleted; paused, failed and finished ones stay
        // listed.
        for (DownloadItem item : getDownloads()) {
            if (isActive(item)) {
                delete(item);
            }
        }
    }

    @Override
    public void resumeAll() {
        for (DownloadItem item : getDownloads()) {
            if (item.status == DownloadManager.STATUS_PAUSED) {
                start(item);
            }
        }
    }

    @Override
    public void onAppExit() {
        cancelAll();
    }

    @Override
    public void destroy() {
        // With no listeners left, later poll calls schedule nothing.
        listeners.clear();
        handler.removeCallbacks(this);
    }

    @Override
    public void addListener(DownloadStateListener listener) {
        listeners.add(listener);
        poll();
    }

    @Override
    public List<DownloadItem> getDownloads() {
        refresh();
        return new ArrayList<DownloadItem>(items.values());
    }

    @Override
    public DownloadItem getItem(long id) {
        refresh();
        return items.get(id);
    }

    @Override
    public DownloadItem getDownloadItem(long id) {
        return getItem(id);
    }

    @Override
    public int getDownloadingCount() {
        int count = 0;
        for (DownloadItem item : getDownloads()) {
            if (isActive(item)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Active downloads not yet shown in a prompt.
     */
    @Override
    public int getActiveTaskCount() {
        return promptShown ? 0 : getDownloadingCount();
    }

    @Override
    public long getRemainingSize() {
        long size = 0;
        for (DownloadItem item : getDownloads()) {
            // Sizes not yet known (0 or less) are skipped; for example, a total of 1000 with 300
            // downloaded adds 700.
            if (isActive(item) && item.totalSize > 0) {
                size += item.totalSize - item.downloadedSize;
            }
        }
        return size;
    }

    @Override
    public boolean hasRunningTask() {
        for (DownloadItem item : getDownloads()) {
            // Unlike isDownloading, a download that is only pending does not count here.
            if (item.status == DownloadManager.STATUS_RUNNING) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasRunningTasks() {
        return hasRunningTask();
    }

    @Override
    public boolean isDownloading() {
        return getDownloadingCount() > 0;
    }

    @Override
    public boolean isIdle() {
        return !isDownloading();
    }

    @Override
    public boolean isSdcardUnavailable() {
        // Any state other than mounted, including mounted read-only, counts as unavailable.
        return !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    @Override
    public void dismissPrompt() {
        promptShown = true;
    }

    private static boolean isActive(DownloadItem item) {
        return item.status == DownloadManager.STATUS_PENDING || item.status == DownloadManager.STATUS_RUNNING;
    }

    /**
     * Reads every download from the system manager into the items, keeping the paused ones.
     */
    private void refresh() {
        // Built fresh, so downloads the system no longer lists drop out, except the paused ones
        // re-added below.
        Map<Long, DownloadItem> listed = new LinkedHashMap<Long, DownloadItem>();
        Cursor cursor = system.query(new DownloadManager.Query());
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
                    DownloadItem item = items.get(id);
                    // An id not created here gets a new item, with no file name or mime type.
                    if (item == null) {
                        item = new DownloadItem();
                        item.id = id;
                    }
                    item.url = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI));
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    // A listed download without a status yet, or paused by the system, waits to run.
                    item.status = status == 0 || status == DownloadManager.STATUS_PAUSED ? DownloadManager.STATUS_PENDING : status;
                    item.totalSize = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    item.downloadedSize = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    String title = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
                    if (!TextUtils.isEmpty(title)) {
                        item.mTitle = title;
                    }
                    String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if (!TextUtils.isEmpty(localUri)) {
                        item.localUri = localUri;
                        item.uri = localUri;
                    }
                    listed.put(id, item);
                }
            } finally {
                cursor.close();
            }
        }
        for (DownloadItem item : items.values()) {
            // Paused items were removed from the system, so only this local copy keeps them; they
            // are placed after the listed ones.
            if (item.status == DownloadManager.STATUS_PAUSED && !listed.containsKey(item.id)) {
                listed.put(item.id, item);
            }
        }
        items.clear();
        items.putAll(listed);
    }

    private void poll() {
        // Removing first keeps at most one tick queued, however often poll is called.
        handler.removeCallbacks(this);
        if (!listeners.isEmpty()) {
            handler.postDelayed(this, 1000);
        }
    }

    @Override
    public void run() {
        for (DownloadItem item : getDownloads()) {
            long[] last = lastStates.get(item.id);
            lastStates.put(item.id, new long[] {item.status, item.downloadedSize});
            if (last == null || last[0] != item.status || last[1] != item.downloadedSize) {
                // Speed is the bytes gained since the last tick, about a second: 3000 then 5000
                // gives 2000. A first sighting gives 0, and a drop, as after a restart, is clamped
                // to 0.
                item.speed = last == null ? 0 : Math.max(0, item.downloadedSize - last[1]);
                // A first sighting counts as a status change.
                notifyState(item, last == null || last[0] != item.status);
            }
        }
        // Ticks stop once nothing is pending or running; addDownload or addListener starts them
        // again.
        if (isDownloading()) {
            poll();
        }
    }

    private void notifyState(DownloadItem item, boolean statusChanged) {
        for (DownloadStateListener listener : new ArrayList<DownloadStateListener>(listeners)) {
            // Completion and start are reported only on a status change; every other change,
            // including a change to pending or failed, goes to onProgress.
            if (statusChanged && item.status == DownloadManager.STATUS_SUCCESSFUL) {
                listener.onCompleted(item, item.mFileName);
            } else if (statusChanged && item.status == DownloadManager.STATUS_RUNNING) {
                listener.onStarted(item, item.mFileName);
            } else {
                listener.onProgress(item, item.downloadedSize, item.totalSize);
            }
        }
    }
}
