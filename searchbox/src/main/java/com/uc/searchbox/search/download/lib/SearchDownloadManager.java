/*
 * Keeps downloads in the system download provider in step with an in-memory queue and with
 * per-task listeners. New tasks get a de-duplicated filename and are posted to the handler, which
 * enqueues them with the provider and offers them to the DownloadQueue thread. That thread holds
 * at most two tasks in its downloading list and starts one waiting task per two-second cycle. A
 * handler loop polls the provider every second for each downloading task, copies bytes, size and
 * status into its DownloadInfo and calls the bound listener. Finished, failed or paused tasks
 * leave the downloading list, which frees a slot.
 */
package com.uc.searchbox.search.download.lib;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.uc.searchbox.baselib.utils.FileHelper;
import com.uc.searchbox.baselib.utils.LibConfigs;
import com.uc.searchbox.baselib.utils.PathManager;
import com.uc.searchbox.commonui.utils.ToastUtils;
import com.uc.searchbox.search.R;
import com.uc.searchbox.search.download.lib.DownloadInfo.DownloadStatus;
import com.uc.searchbox.search.download.system.providers.DownloadManager;
import com.uc.searchbox.search.download.system.providers.Downloads;
import com.uc.searchbox.search.download.utils.APKUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners are looked up first by provider download id and then by the DownloadInfo object, so a
 * listener given before a task has an id can still be found once it does.
 */
public class SearchDownloadManager implements IDownloadManager {

    private static final String TAG = "SearchDownloadManager";
    /**
     * Handler message codes: the self-repeating progress poll, a delayed task start, and a one-off
     * refresh of a single task.
     */
    private final static int MSG_DOWNLOAD_PROGRESS = 1;
    private final static int MSG_ADD_DOWNLAOD = 2;
    private final static int MSG_HANDLE_LISTENER = 3;
    /**
     * When set, every refresh logs the id, raw status, mapped status and listener.
     */
    private static boolean DEBUG = LibConfigs.DEBUG_LOG;

    /**
     * Listeners keyed by provider download id. Entries stay until they are removed or cleared. A
     * lookup that finds no row yields id -1, so a listener added then is stored under key -1.
     */
    HashMap<Long, IDownloadListener> sDownloadListenerList = new HashMap<Long, IDownloadListener>();
    //保存未启动下载时传入的监听对象，这里用WeakHashMap，在临时DownloadInfo对象被回收时监听也会被清除，
    //而sDownloadListenerList则总会保留监听对象，除非手动清除。
    WeakHashMap<DownloadInfo, IDownloadListener> sDownloadListenerCache = new WeakHashMap<DownloadInfo, IDownloadListener>();
    /**
     * Used for the content resolver, which serves both the provider wrapper and the direct queries
     * on Downloads.CONTENT_URI.
     */
    private Context mContext;
    DownloadQueue mDownloadQueue;
    /**
     * Wrapper over the provider, scoped to this app's package name; enqueue, pause, resume, remove
     * and query all go through it.
     */
    private DownloadManager mDownloadManager;

    /**
     * The no-argument Handler binds to the looper of the thread that builds this manager, so that
     * thread must have one; every message below runs there.
     */
    Handler mHandler = new Handler() {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DOWNLOAD_PROGRESS:
                    // Iterates over a copy, so tasks that handleDownloadListener removes from the
                    // downloading list do not affect this pass.
                    List<DownloadInfo> infos = new ArrayList<DownloadInfo>();
                    infos.addAll(mDownloadQueue.getDownloadingTasks());
                    for (DownloadInfo info : infos) {
                        handleDownloadListener(info);
                    }
                    // Reschedules itself, so once the constructor posts the first message, polling
                    // repeats every second.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_DOWNLOAD_PROGRESS),
                            1000L);
                    break;

                // Runs 300 ms after addDownloadTask. By now the new filename is set, so for a new
                // task the id lookup inside excuteTask finds no row and a fresh request is
                // enqueued.
                case MSG_ADD_DOWNLAOD:
                    DownloadInfo info = (DownloadInfo) msg.obj;
                    excuteTask(info, null);
                    // The id-keyed listener wins over the weakly cached one; the chosen listener,
                    // which may be null, goes with the task into the waiting queue.
                    IDownloadListener listener = sDownloadListenerList.get(getDownloadIdByInfo(info));
                    if(listener == null){
                        listener = sDownloadListenerCache.get(info);
                    }
                    mDownloadQueue.addDownloadInfo((DownloadInfo) msg.obj, listener);
                    break;

                case MSG_HANDLE_LISTENER:
                    handleDownloadListener((DownloadInfo) msg.obj);
                    break;

            }

        }
    };

    /**
     * Starts the queue thread right away and posts the first progress poll after 500 ms, so both
     * loops run for the life of this object.
     */
    public SearchDownloadManager(Context context) {
        super();
        mContext = context;
        mDownloadManager = new DownloadManager(mContext.getContentResolver(),
                mContext.getPackageName());
        mDownloadQueue = new DownloadQueue(this, this);
        mDownloadQueue.start();
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_DOWNLOAD_PROGRESS),
                500L);
    }

    /**
     * Any status not listed stays STATUS_WAITING. Pending falls through to the default break and
     * keeps STATUS_DOWNLOADING, the same as running.
     */
    private DownloadStatus convertIntToStatus(int status) {
        DownloadStatus tmp = DownloadStatus.STATUS_WAITING;
        switch (status) {
            case DownloadManager.STATUS_RUNNING:
                tmp = DownloadStatus.STATUS_DOWNLOADING;
                break;
            case DownloadManager.STATUS_PAUSED:
                tmp = DownloadStatus.STATUS_PAUSED;
                break;
            case DownloadManager.STATUS_FAILED:
                tmp = DownloadStatus.STATUS_FAILED;
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                tmp = DownloadStatus.STATUS_SUCCESSFUL;
                break;
            case DownloadManager.STATUS_PENDING:
                tmp = DownloadStatus.STATUS_DOWNLOADING;
            default:
                break;
        }
        return tmp;
    }

    /**
     * Builds a filename for a new task from the URL's last path segment, adding "(n)" when the
     * provider already holds a matching row. A row matches if its URI equals the task URL or its
     * title without extension contains the new name without extension. Rows are read in ascending
     * id order, so realFile ends as the newest match and index counts all matches.
     */
    private String createFilename(DownloadInfo info) {
        String realFile = "", oldFile = "";
        int index = 0;
        Cursor cursor = null;
        try {
            oldFile = Uri.parse(info.url).getLastPathSegment();
            DownloadManager.Query query = new DownloadManager.Query();
            //按ID递增排序，这样可以在遍历查找列表时获取占位符(x)后的系号。
            cursor = mDownloadManager.query(query.orderBy(DownloadManager.COLUMN_ID,
                    DownloadManager.Query.ORDER_ASCENDING));
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String str = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
                    String uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI));

                    // A name without a dot is compared whole.
                    int end = oldFile.lastIndexOf(".");
                    String str1 = end < 0 ? oldFile : oldFile.substring(0, end);

                    end = str.lastIndexOf(".");
                    String str2 = end < 0 ? str : str.substring(0, end);

                    // Matching is by substring: a new base name "app" also matches an existing
                    // title "myapp.apk".
                    if (uri.equals(info.url) || str2.contains(str1)) {
                        realFile = str;
                        index++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // With rows "app.apk" and "app(1).apk" and a new URL ending "app.apk", index is 2 and
        // realFile is "app(1).apk"; the number in brackets plus one gives "app(2).apk". With only
        // "app.apk", both lastIndexOf calls return -1, substring(0, -1) throws, and the fallback
        // uses index 1, giving "app(1).apk".
        if (index != 0) {
            String result;
            try {
                int start1 = realFile.lastIndexOf("(");
                int end1 = realFile.lastIndexOf(")");
                int intStr = Integer.parseInt(realFile.substring(start1 + 1, end1)) + 1;
                result = String.valueOf(intStr);

            } catch (Exception e1) {
                result = String.valueOf(index);
            }
            // A name without a dot gets the bracketed number at the end, for example "file"
            // becomes "file(1)".
            int dot = oldFile.lastIndexOf(".");
            if (dot < 0) {
                dot = oldFile.length();
            }
            String houzhui = oldFile.substring(dot, oldFile.length());
            String str2 = oldFile.substring(0, dot);

            realFile = str2 + "(" + result + ")" + houzhui;
        } else {
            realFile = oldFile;
        }


        return realFile;
    }

    /**
     * 新任务加入下载管理器，已有任务则恢复下载。
     *
     * @param info
     * @param listener
     * @return 总是返回false
     */
    final boolean excuteTask(DownloadInfo info, IDownloadListener listener) {
        // A task with no provider row becomes a new request; a task with a row is resumed. In
        // either case the given listener, or if that is null the weakly cached one, is bound to
        // the resulting id.
        long downloadId = getDownloadIdByInfo(info);
        if (downloadId == -1) {
            // A stale file with the same name is deleted before enqueueing, so the provider writes
            // into an empty target.
            File realFile = new File(info.savePath, info.filename);
            if (realFile.exists()) realFile.delete();
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(info.url));
            request.setDestinationInExternalPublicDir(info.savePath, info.filename);
            request.setTitle(info.filename);
            // The request is hidden from the system downloads UI; progress reaches the user only
            // through listeners or the toasts in handleDownloadListener.
            request.setVisibleInDownloadsUi(false);
            request.setAllowedNetworkTypes(info.mAllowedNetworkTypes.value());
            request.setMimeType(info.mimeType);
            downloadId = mDownloadManager.enqueue(request);
        } else {
            try {
                // Resuming an id the provider no longer accepts throws IllegalArgumentException;
                // it is logged and the listener binding below still happens.
                mDownloadManager.resumeDownload(downloadId);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        IDownloadListener target = listener;
        if(listener==null){
            target = sDownloadListenerCache.get(info);
        }
        if (target != null) {
            sDownloadListenerList.put(downloadId, target);
        }
        return false;
    }

    /**
     * Finds the provider row whose URI and title both equal the task's url and filename. Returns
     * -1 when there is no such row or the query throws, and callers use -1 to mean the task is not
     * yet enqueued.
     */
    final long getDownloadIdByInfo(DownloadInfo info) {
        long ret = -1;
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = mContext.getContentResolver();
            String selection_url = "(uri=? AND title=?)";
            cursor = contentResolver.query(Downloads.CONTENT_URI,
                    new String[]{DownloadManager.COLUMN_ID, DownloadManager.COLUMN_TITLE},
                    selection_url, new String[]{info.url,
                            info.filename},  null);

            // The selection already requires the title to match; the loop takes the first row
            // whose title compares equal.
            if (cursor != null && (cursor.getCount() > 0)) {
                while (cursor.moveToNext()) {
                    String titleUrl = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
                    if (titleUrl.equals(info.filename)) {
                        ret = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
                        break;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            ret = -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * 根据id获取int数值
     *
     * @param downloadId id
     * @param str columnName
     * @return int值
     */
    private int getInt(long downloadId, String str) {
        // Returns -1 when no row has this id. Exceptions from the query are not caught here and
        // reach the caller.
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        int ret = -1;
        try {
            cursor = mDownloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                ret = cursor.getInt(cursor.getColumnIndex(str));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Resolves the listener for a task: first by id, then by the DownloadInfo object. If both
     * fail, the first non-null listener in either map is taken and bound to this id. HashMap
     * iteration order is unspecified, so which listener that is cannot be predicted when several
     * are registered.
     */
    private IDownloadListener getListenerByInfo(DownloadInfo info, long id) {
        IDownloadListener listener = sDownloadListenerList.get(id);
        if(listener == null){
            listener = sDownloadListenerCache.get(info);
        }
        if (listener == null) {
            if(sDownloadListenerList.size()>0)
            for (IDownloadListener value : sDownloadListenerList.values()) {
                if (value != null) {
                    listener = value;
                    break;
                }
            }
            if(listener == null && sDownloadListenerCache.size()>0){
                for(IDownloadListener value : sDownloadListenerCache.values()){
                    if(value != null){
                        listener = value;
                        break;
                    }
                }
            }
            if(listener != null){
                sDownloadListenerList.put(id, listener);
            }
        }
        return listener;
    }

    /**
     * Reads a column by position rather than by name; returns an empty string when no row is found
     * or the query throws.
     */
    private String getString(long downloadId, int columnIndex) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        String ret = "";
        try {
            cursor = mDownloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                ret = cursor.getString(columnIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * 根据id获取字段值
     *
     * @param downloadId id
     * @param columnName columnName
     * @return 字段值
     */
    private String getString(long downloadId, String columnName) {
        // Same lookup by column name. An empty result is what handleDownloadListener checks to
        // keep the existing filename.
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        String ret = "";
        Cursor cursor = null;
        try {
            cursor = mDownloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                ret = cursor.getString(cursor.getColumnIndex(columnName));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Fallback size lookup by URL alone, taking the first row with that URI whose total_bytes is
     * not "0". Returns 0 when there is no such row, the value is negative, or the query throws.
     */
    private long getTotalSizeByUrl(DownloadInfo v) {
        long ret = 0;
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = mContext.getContentResolver();
            String selection_files = "(uri=? AND total_bytes!=?)";

            cursor = contentResolver.query(Downloads.CONTENT_URI,
                    new String[]{"total_bytes"}, selection_files,
                    new String[]{v.url, "0"}, null);
            if (cursor != null && (cursor.getCount() > 0)) {
                cursor.moveToFirst();
                ret = cursor.getLong(cursor.getColumnIndex("total_bytes"));
            }

        } catch (Exception e) {
            e.printStackTrace();
            ret = 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret > 0 ? ret : 0;

    }

    /**
     * 更新下载项
     *
     * @param info info
     */
    final void handleDownloadListener(DownloadInfo info) {
        // Refreshes one task from the provider and reports it. It resolves the id and listener,
        // copies bytes, total size, status, filename, local URI and the column at position 4 into
        // the DownloadInfo, then dispatches on the raw status. Paused, successful and failed tasks
        // leave the downloading list, which frees a queue slot; pending and running tasks only
        // report progress.
        long id = getDownloadIdByInfo(info);
        IDownloadListener listener = getListenerByInfo(info, id);
        int[] bytesAndStatus = getBytesAndStatus(id, info);
        int status = bytesAndStatus[2];
        info.mDownloadId = getDownloadIdByInfo(info);
        // The provider title replaces the local filename unless the lookup returns an empty
        // string.
        info.filename = getFileName(id).equals("") ? info.filename : getFileName(id);
        if (bytesAndStatus[1] > 0) {
            info.totalSize = bytesAndStatus[1];
        }
        // When the provider still reports no total, the size of an earlier row for the same URL is
        // used, so progress can show a total before this row knows its length.
        if (info.totalSize <= 0) {
            info.totalSize = getTotalSizeByUrl(info);
        }
        // Keeps the previous byte count so a listener can compare it with the new one between
        // polls.
        info.preDownloadSize = info.downloadSize;
        info.downloadSize = bytesAndStatus[0];
        info.localUri = getString(id, DownloadManager.COLUMN_LOCAL_URI);
        // The mime type is read from the column at position 4 of the default query projection.
        info.mimeType = getString(id, 4);
        DownloadStatus downloadStatus = convertIntToStatus(status);
        info.downloadStatus = downloadStatus;
        if (DEBUG)
            Log.e(TAG, "downloadId:" + id + "  status:" + status + "  infostatus:" + downloadStatus + " listener:" + listener);

        switch (status) {

            case DownloadManager.STATUS_PAUSED:
                int reason = getReason(id);
                String parseErrorcode = parseErrorcode(reason);

                if (listener != null) {
                    listener.downloadPaused(info, "download paused");
                }
                mDownloadQueue.removeFromDownloadingTasks(info, info.downloadStatus);
                break;
            case DownloadManager.STATUS_PENDING:
            case DownloadManager.STATUS_RUNNING:
                if (listener != null) {
                    // The third argument passed is the raw status value from index 2, not a total
                    // size.
                    listener.downloadProgressed(info, bytesAndStatus[0], bytesAndStatus[2]);

                }
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                // With no listener at all, success shows a toast and hands the DownloadInfo to
                // APKUtils.openFile.
                if (listener == null) {
                    ToastUtils.showToast(LibConfigs.APP_CONTEXT, "下载完成", 0);
                    APKUtils.openFile(LibConfigs.APP_CONTEXT,info,true);
                } else {
                    listener.downloadSuccessed(info, "download success");
                }
                mDownloadQueue.removeFromDownloadingTasks(info, info.downloadStatus);
                break;
            case DownloadManager.STATUS_FAILED:
                int reason1 = getReason(id);
                String parseErrorcode1 = parseErrorcode(reason1);
                // With no listener, failure shows only the download_failed string; with one, the
                // reason code is turned into text and passed on.
                if (listener == null) {
                    ToastUtils.showToast(LibConfigs.APP_CONTEXT,LibConfigs.APP_CONTEXT.getString(R.string.download_failed),0);
                } else {
                    listener.dowloadFailed(info, parseErrorcode1);
                }
                mDownloadQueue.removeFromDownloadingTasks(info, info.downloadStatus);
                break;
            // Any other status lands here. A byte count of -1 or a status of 0, as when no row
            // is found, is ignored, and a count that has reached the total is reported as
            // success and frees the slot.
            default:
                if (bytesAndStatus[0] == -1 || bytesAndStatus[2] == 0) {
                    //ignore
                } else if (listener != null) {
                    if (bytesAndStatus[0] < bytesAndStatus[1]) {
                        listener.downloadProgressed(info, bytesAndStatus[0],
                                bytesAndStatus[2]);
                    } else {
                        listener.downloadSuccessed(info, "download success");
                        mDownloadQueue.removeFromDownloadingTasks(info, info.downloadStatus);
                    }
                }
                break;
        }

    }

    /**
     * Turns a provider reason code into a short Chinese message for listeners. Code 1 yields an
     * empty string, and any code not listed yields the same text as 1000.
     */
    private String parseErrorcode(int reason) {
        String parseErrorcode = "";
        switch (reason) {
            case 1:
                break;
            case 2:
                parseErrorcode = "网络断开连接";
                break;
            case 3:
            case 1008:
                parseErrorcode = "等待WiFi";
                break;
            case 1000:
                parseErrorcode = "未知错误";
                break;
            case 1006:
                parseErrorcode = "存储空间不足";
                break;
            case 1007:
                parseErrorcode = "没有外置SD卡";
                break;
            default:
                parseErrorcode = "未知错误";
                break;
        }
        return parseErrorcode;
    }

    private void pauseDownloadTask(DownloadInfo info) {
        // A task with no row yields id -1 and that id is still passed to pauseDownload.
        mDownloadManager.pauseDownload(getDownloadIdByInfo(info));
    }

    /**
     * @param listener 可传null
     */
    @Override public boolean addDownloadTask(DownloadInfo info, IDownloadListener listener) {
        // Starts the queue thread if it is not running. For a new task the filename is made unique
        // before the lookup inside the delayed message, and the listener is cached weakly against
        // this DownloadInfo. For a known task the listener is bound to its id at once. The real
        // start happens 300 ms later in the handler, and the result is always false.
        if (!mDownloadQueue.isAlive()) {
            mDownloadQueue.start();
        }
        long downloadId = getDownloadIdByInfo(info);
        if (downloadId == -1) {
            info.filename = createFilename(info);
            if(listener != null){
                sDownloadListenerCache.put(info, listener);
            }
        } else {
            IDownloadListener listenerByInfo = listener;
            if(listenerByInfo == null){
                listenerByInfo = sDownloadListenerCache.get(info);
            }
            if(listenerByInfo!=null) {
                sDownloadListenerList.put(downloadId, listenerByInfo);
            }

        }
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_ADD_DOWNLAOD, info),
                300L);
        return false;
    }

    @Override public void addListenerFor(DownloadInfo info, IDownloadListener listener) {
        // Binds the listener under whatever id the lookup returns, including -1 when the task has
        // no row.
        long downloadIdByInfo = getDownloadIdByInfo(info);
        sDownloadListenerList.put(downloadIdByInfo, listener);
    }

    @Override public void clearAllDownloadTasks() {
        // Removes every provider row with its file and listener, empties both queues and clears
        // all listeners.
        List<DownloadInfo> list = getAllDownloadInfos();
        for (DownloadInfo info : list) {
            removeDownloadTask(info);

        }
        mDownloadQueue.getWaitingTasks().clear();
        mDownloadQueue.getDownloadingTasks().clear();
        clearAllListener();
        // The list is ordered by descending id, so index 0 is the newest row. Its file is deleted,
        // and then every file in that file's parent folder is cleared, which also removes files
        // with no provider row.
        if (!list.isEmpty()) {
            File downloadFile = new File(list.get(0).savePath, list.get(0).filename);
            if (downloadFile.exists()) {
                FileHelper.deleteFile(downloadFile);
            } else if (list.get(0).localUri != null) {
                downloadFile = new File(list.get(0).localUri.substring(7));
                if (downloadFile.exists()) {
                    FileHelper.deleteFile(downloadFile);
                }
            }

            File parentFile = downloadFile.getParentFile();
            if (parentFile != null && parentFile.isDirectory()) {
                FileHelper.clearFolderFiles(parentFile);
            }
        }

    }

    @Override public void clearAllListener() {
        sDownloadListenerList.clear();
        sDownloadListenerCache.clear();
    }

    @Override public void clearDownloadInfoListener(DownloadInfo info) {
        sDownloadListenerList.remove(getDownloadIdByInfo(info));
    }

    /**
     * Builds a fresh DownloadInfo for each provider row, newest first, with savePath set to the
     * shared downloads folder. Any exception ends the read early and returns the rows collected so
     * far.
     */
    @Override public List<DownloadInfo> getAllDownloadInfos() {
        List<DownloadInfo> res = new ArrayList<DownloadInfo>();
        DownloadManager.Query query = new DownloadManager.Query();
        Cursor cursor = mDownloadManager.query(query.orderBy(DownloadManager.COLUMN_ID,
                DownloadManager.Query.ORDER_DESCENDING));
        try {
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    DownloadInfo info = new DownloadInfo();
                    cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
                    info.url = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI));
                    info.downloadSize = cursor.getLong(cursor.getColumnIndex(
                            DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    info.totalSize = cursor.getLong(cursor.getColumnIndex(
                            DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    info.downloadStatus = convertIntToStatus(
                            cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)));
                    info.filename = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
                    info.localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    info.savePath = PathManager.EXTERNAL_PATH_DOWNLOADS;
                    info.mimeType = cursor.getString(4);
                    if (info.totalSize <= 0) {
                        info.totalSize = getTotalSizeByUrl(info);
                    }
                    // The object here is new, so whether the waiting queue contains it depends on
                    // how DownloadInfo defines equals. A match overrides the provider status with
                    // STATUS_WAITING.
                    if (mDownloadQueue.getWaitingTasks().contains(info)) {
                        info.downloadStatus = DownloadInfo.DownloadStatus.STATUS_WAITING;
                    }
                    res.add(info);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return res;
    }

    /**
     * @param id
     * @param info
     * @return (int) [0]:bytes_so_far [1]:total_size [2]:status
     */
    public int[] getBytesAndStatus(long id, DownloadInfo info) {
        // Scans every provider row and stops at the first row whose id matches, or whose title
        // equals info.filename, whichever comes first in cursor order. When nothing matches, or
        // the query throws, all three values stay 0, and handleDownloadListener ignores a status
        // of 0. Values are read as int, so sizes above Integer.MAX_VALUE do not fit.
        int[] bytesAndStatus = new int[3];
        DownloadManager.Query query = new DownloadManager.Query();
        Cursor cursor = null;
        try {
            cursor = mDownloadManager.query(query);

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    long tmpid = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));
                    String title = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TITLE));
                    if (tmpid == id) {
                        bytesAndStatus[0] = cursor.getInt(cursor.getColumnIndexOrThrow(
                                DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        bytesAndStatus[1] = cursor.getInt(cursor.getColumnIndexOrThrow(
                                DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        bytesAndStatus[2] = cursor.getInt(cursor.getColumnIndex(
                                DownloadManager.COLUMN_STATUS));
                        break;
                    } else if (title.equals(info.filename)) {
                        bytesAndStatus[0] = cursor.getInt(cursor.getColumnIndexOrThrow(
                                DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        bytesAndStatus[1] = cursor.getInt(cursor.getColumnIndexOrThrow(
                                DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        bytesAndStatus[2] = cursor.getInt(cursor.getColumnIndex(
                                DownloadManager.COLUMN_STATUS));
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bytesAndStatus;
    }

    /**
     * When no row has this id, an empty DownloadInfo is returned rather than null. Query
     * exceptions are not caught here.
     */
    @Override public DownloadInfo getDownloadInfoById(long id) {
        DownloadInfo info = new DownloadInfo();
        // filter the dwonload id
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
        Cursor cursor = mDownloadManager.query(query.orderBy(DownloadManager.COLUMN_ID,
                DownloadManager.Query.ORDER_DESCENDING));
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                info.url = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI));
                info.downloadSize = cursor.getLong(cursor.getColumnIndex(
                        DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                info.totalSize = cursor.getLong(cursor.getColumnIndex(
                        DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                info.downloadStatus = convertIntToStatus(
                        cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)));
                info.filename = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
                info.localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                // Unlike getAllDownloadInfos, savePath is left empty, so callers that build
                // File(savePath, filename) get a path relative to the working directory.
                info.savePath = "";
                info.mimeType = cursor.getString(4);
                if (info.totalSize <= 0) {
                    info.totalSize = getTotalSizeByUrl(info);
                }
                if (mDownloadQueue.getWaitingTasks().contains(info)) {
                    info.downloadStatus = DownloadInfo.DownloadStatus.STATUS_WAITING;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }

    @Override public int getDownloadingCount() {
        // Counts tasks in flight plus tasks still queued; provider rows outside the queue are not
        // counted.
        return mDownloadQueue.getDownloadingTasks().size() + mDownloadQueue
                .getWaitingTasks().size();
    }

    @Override public long getDownloadingTotalSize() {
        // Sums totalSize over every row that has not succeeded, so paused and failed rows count
        // too. For example, rows of 10 MB running, 5 MB failed and 20 MB successful give 15 MB.
        List<DownloadInfo> allDownloadInfos = getAllDownloadInfos();
        long size = 0;
        for (DownloadInfo i : allDownloadInfos) {
            if (i.downloadStatus != DownloadStatus.STATUS_SUCCESSFUL) {
                size += i.totalSize;
            }
        }
        return size;
    }

    public String getFileName(long id) {
        return getString(id, DownloadManager.COLUMN_TITLE);
    }

    public int getReason(long id) {
        return getInt(id, DownloadManager.COLUMN_REASON);
    }

    public String getUri(long id) {
        return getString(id, DownloadManager.COLUMN_URI);
    }

    /**
     * 把数据库下载项添加到内存队列中
     */
    @Override public void initQueue() {
        // Only rows mapped to STATUS_DOWNLOADING, meaning pending or running, go straight into the
        // downloading list, so they fill queue slots without passing through the waiting queue.
        List<DownloadInfo> list = getAllDownloadInfos();
        for (DownloadInfo info : list) {
            if (info.downloadStatus == DownloadStatus.STATUS_DOWNLOADING) {
                mDownloadQueue.getDownloadingTasks().add(info);
            }
        }
    }

    @Override public boolean isAddedListener(DownloadInfo info) {
        // True only when a listener is bound under this task's current id; weakly cached listeners
        // are not checked.
        long downloadId = getDownloadIdByInfo(info);
        IDownloadListener iDownloadListener = sDownloadListenerList.get(downloadId);
        return iDownloadListener != null;
    }

    @Override public boolean isDownloadQueueFulled() {
        // Only the downloading list counts toward the limit; waiting tasks never make the queue
        // full.
        return mDownloadQueue.isQueueFulled();
    }

    @Override public void pauseAllDownloadTasks() {
        // Waiting tasks are dropped first so the queue thread does not start them again. Each task
        // is then paused, and each unfinished one is refreshed so listeners see the paused state.
        mDownloadQueue.getWaitingTasks().clear();
        List<DownloadInfo> list = getAllDownloadInfos();
        for (DownloadInfo info : list) {
            pauseDownloadTask(info);

            // Successful rows are skipped, so a completed download does not fire its success
            // callback or toast again.
            if (info.downloadStatus != DownloadStatus.STATUS_SUCCESSFUL) {
                handleDownloadListener(info);
            }

        }
    }

    @Override
    public boolean pauseDownloadTask(DownloadInfo... infos) {
        // Each task is paused with the provider and then taken out of whichever list holds it; a
        // waiting task also loses its queued listener. The first exception ends the loop and
        // returns false, and tasks already handled stay paused.
        boolean ret = true;
        try {
            for (DownloadInfo dinfo : infos) {
                mDownloadManager.pauseDownload(getDownloadIdByInfo(dinfo));
                if(mDownloadQueue.getWaitingTasks().contains(dinfo))
                    mDownloadQueue.removeFromWaitingTasks(dinfo);
                else if(mDownloadQueue.getDownloadingTasks().contains(dinfo)){
                    mDownloadQueue.removeFromDownloadingTasks(dinfo,null);
                }
            }

        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }

    @Override
    public boolean removeDownloadTask(DownloadInfo... infos) {
        // Always returns true; file deletion errors, including a null localUri, are caught and
        // logged for each task.
        boolean ret = true;

        for (DownloadInfo dinfo : infos) {
            try {
                File downloadFile = new File(dinfo.savePath, dinfo.filename);
                if (downloadFile.exists()) {
                    FileHelper.deleteFile(downloadFile);
                } else {
                    downloadFile = new File(dinfo.localUri.substring(7));
                    if (downloadFile.exists()) {
                        FileHelper.deleteFile(downloadFile);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The listener and the id are looked up before the provider row is removed, because
            // after removal the lookup would return -1.
            sDownloadListenerList.remove(getDownloadIdByInfo(dinfo));
            long downloadIdByInfo = getDownloadIdByInfo(dinfo);
            mDownloadManager.remove(downloadIdByInfo);
            mDownloadQueue.removeFromDownloadingTasks(dinfo,null);
        }

        return ret;
    }

    @Override public void resumeAllDownloadTasks() {
        // Every provider row goes into the waiting queue, whatever its status, each with a
        // listener resolved through the same fallback chain as a refresh.
        List<DownloadInfo> list = getAllDownloadInfos();
        for (DownloadInfo info : list) {
            mDownloadQueue.addDownloadInfo(info,
                    getListenerByInfo(info, getDownloadIdByInfo(info)));
        }
    }

    @Override
    public boolean resumeDownloadTask(DownloadInfo... infos) {
        // Each task goes through addDownloadTask with a null listener, so an existing id or cached
        // listener is reused and the start is delayed 300 ms like any new add.
        boolean ret = true;
        try {
            for (DownloadInfo dinfo : infos) {
                addDownloadTask(dinfo, null);
            }
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }

    @Override public boolean shutdown() {
        // Queued tasks are dropped before the downloading ones are paused, so the queue thread
        // does not start a queued task in the meantime.
        Queue<DownloadInfo> waitingTasks = mDownloadQueue.getWaitingTasks();
        waitingTasks.clear();
        List<DownloadInfo> downloadingTasks = mDownloadQueue.getDownloadingTasks();
        for (DownloadInfo downloading : downloadingTasks) {
            pauseDownloadTask(downloading);
        }
        downloadingTasks.clear();
        clearAllListener();
        // Pending delayed starts and refreshes are discarded, so no task starts after shutdown
        // returns.
        mHandler.removeMessages(MSG_ADD_DOWNLAOD);
        mHandler.removeMessages(MSG_HANDLE_LISTENER);
        return true;
    }

    /**
     * Worker thread that decides when queued tasks may start. Both constructor arguments are the
     * outer manager; the second one is the one run() calls.
     */
    class DownloadQueue extends Thread {
        SearchDownloadManager owner;

        public DownloadQueue(SearchDownloadManager owner,
                SearchDownloadManager mDownloadManager) {
            super();
            this.owner = owner;
            this.mDownloadManager = mDownloadManager;
        }

        final boolean isQueueFulled() {
            return mDownloadingTasks.size() >= MAX_DOWNLOADING_SIZE;
        }

        /**
         * Upper bound on tasks started through the queue at one time; initQueue can add more
         * directly.
         */
        private int MAX_DOWNLOADING_SIZE = 2;
        private Queue<DownloadInfo> mWaitingTasks = new ConcurrentLinkedQueue<DownloadInfo>();
        private List<DownloadInfo> mDownloadingTasks = new CopyOnWriteArrayList<DownloadInfo>();
        /**
         * Listener for each waiting task, held until run() starts that task and takes it out of
         * the map.
         */
        private Map<DownloadInfo, IDownloadListener> mListenerMap = Collections.synchronizedMap(new HashMap<DownloadInfo, IDownloadListener>());
        /**
         * Set while the waiting queue is being changed or handed out; run() skips both its pause
         * pass and its start step while it is set.
         */
        private boolean mQueueBlocked = false;
        private SearchDownloadManager mDownloadManager;

        public void addDownloadInfo(DownloadInfo info, IDownloadListener listener) {
            mQueueBlocked = true;
            mWaitingTasks.offer(info);
            // A null listener is stored as a value, and run() passes it on to excuteTask
            // unchanged.
            mListenerMap.put(info, listener);
            mQueueBlocked = false;
        }

        public List<DownloadInfo> getDownloadingTasks() {

            return mDownloadingTasks;
        }

        /**
         * Returns the live queue, not a copy; callers clear it or test membership directly.
         */
        public Queue<DownloadInfo> getWaitingTasks() {
            mQueueBlocked = true;
            Queue<DownloadInfo> ret = mWaitingTasks;
            mQueueBlocked = false;
            return ret;
        }

        public boolean removeFromDownloadingTasks(DownloadInfo info,
                DownloadInfo.DownloadStatus status) {
            // Removal matches by DownloadInfo equality and returns whether a task was found.
            return mDownloadingTasks.remove(info);
        }

        public boolean removeFromWaitingTasks(DownloadInfo info) {
            mQueueBlocked = true;
            boolean ret = false;
            ret = mWaitingTasks.remove(info);
            mQueueBlocked = false;
            // The listener entry is dropped even when the task was not in the queue.
            mListenerMap.remove(info);
            return ret;
        }

        @Override
        public void run() {
            super.run();
            // Each two-second cycle first pauses every waiting task that already has a provider
            // row, so it stays idle until its turn. It then starts at most one waiting task if
            // fewer than two are downloading. For example, with two downloading and three waiting,
            // nothing starts until a refresh removes a finished, failed or paused task, and after
            // that one task starts per cycle.
            while (true) {
                try {

                    if (!mQueueBlocked) {
                        for (DownloadInfo info : mWaitingTasks) {
                            if (mDownloadManager.getDownloadIdByInfo(info) != -1) {
                                mDownloadManager.pauseDownloadTask(info);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!isQueueFulled()) {
                    if (!mQueueBlocked) {

                        DownloadInfo tmpinfo = mWaitingTasks.poll();
                        if (tmpinfo != null) {
                            // The stored listener is taken out of the map at start and bound to
                            // the task's id by excuteTask.
                            mDownloadManager.excuteTask(tmpinfo,mListenerMap.remove(tmpinfo));
                            mDownloadingTasks.add(tmpinfo);
                        }
                    }

                }
                try {
                    // An interrupt is logged and the loop continues; the loop has no exit.
                    sleep(2000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
