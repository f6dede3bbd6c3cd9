/*
 * Drives app upgrades. It starts update checks, keeps the server result and download state in
 * UpgradeStore, then installs a finished package, downloads one or asks the user through a dialog.
 * Two download paths share the download directory: a system DownloadManager download stored under
 * the normal file name, and a DownloadThread download stored under the WiFi file name; a
 * successful enqueue of the first cancels the second. The dialog is hosted by the Activity of the
 * last listener added, so a listener must be registered before a result is shown. All state sits
 * on one instance that getInstance creates lazily.
 */
package com.uc.searchbox.update;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.uc.searchbox.baselib.config.AppPrefs;
import com.uc.searchbox.baselib.http.CodecUtils;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.FileUtils;
import com.uc.searchbox.baselib.util2.NetworkUtil;
import com.uc.searchbox.baselib.util2.StoragePaths;
import com.uc.searchbox.baselib.util2.StorageSpace;
import com.uc.searchbox.prefs2.UpgradeStore;
import com.uc.searchbox.resources2.ColorResources;
import com.uc.searchbox.resources2.DimenResources;
import com.uc.searchbox.resources2.StringResources;
import com.uc.searchbox.theme.AppHelper;
import com.uc.searchbox.theme.DensityUtils;
import com.uc.searchbox.update.pb.Upgrade$UpgRet;
import com.uc.searchbox.update.pb.UpgradeResultOrBuilder;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 升级管理类
 */
public class UpdateManager {
    /**
     * Chooses which local package prepareUpdateDialog checks first: WIFI prefers the
     * WiFi-downloaded file, and any other value prefers the full file.
     */
    public enum LocalApkType {
        NONE, WIFI, MANUAL
    }

    private static UpdateManager instance;

    /**
     * Shared by every sendUpdateMessage call, which posts messages with what set to 100 and a
     * string resource id in arg1.
     */
    private static Handler mHandler = new UpdateHandler();
    /**
     * Set by startDownload and cleared by cancelStaleDownload and resetDownload;
     * cancelStaleDownload acts only while this is non-null, that is after startDownload got past
     * its network check.
     */
    private DownloadManager downloadManager;
    /**
     * True while the open dialog carries the mobile-network hint; cancelStaleDownload leaves the
     * download alone while it is set.
     */
    private boolean mobileHintShown;
    private UpdateDialog updateDialog;
    /**
     * Current WiFi download thread, replaced by startWifiDownload and stopped by
     * cancelWifiDownload.
     */
    private DownloadThread downloadThread;

    /**
     * Order matters: getCurrentContext uses the last element, and removeListener removes only the
     * first equal entry.
     */
    ArrayList<UpdateListener> listeners = new ArrayList<>();

    private UpdateManager() {
    }

    public static UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    public void addListener(UpdateListener listener) {
        listeners.add(listener);
    }

    public void removeListener(UpdateListener listener) {
        listeners.remove(listener);
    }

    /**
     * Only drops the dialog reference; it neither dismisses the dialog nor clears listeners.
     */
    public void destroy() {
        updateDialog = null;
    }

    /**
     * 用户触发的升级检查
     */
    public void checkUpdate() {
        // Request type 1 travels on to the response handler and later to the dialog's buttons.
        startCheck(1);
    }

    /**
     * 自动触发的升级检查
     */
    public void checkUpdateSilently() {
        // Request type 0 is used for checks the app starts itself.
        startCheck(0);
    }

    private void startCheck(final int requestType) {
        // The task and its response handler get the same request type, so the result is handled
        // with the type it was requested with.
        new UpgradeRequestTask(new UpgradeResponseHandler(this, requestType), requestType).request(this);
    }

    /**
     * 安装已下载的安装包、提示或者开始下载
     */
    @TargetApi(9)
    public void handleUpgradeResult(Upgrade$UpgRet upgradeResult) {
        // Checks run in order: storage mounted, URL type 0, a complete full file, a complete WiFi
        // file, then more than 20 MB free, before any download; for other URL types nothing
        // happens.
        if (!StorageSpace.isExternalStorageMounted()) {
            sendUpdateMessage(StringResources.update_sdcard_not_found);
        } else if (upgradeResult.getUrlType() == 0) {
            if (isFullApkReady(upgradeResult)) {
                AppHelper.installApk(getApkPath(upgradeResult.getVersion()));
            } else if (isWifiApkReady(upgradeResult)) {
                AppHelper.installApk(getWifiApkPath(upgradeResult.getVersion()));
            } else if (StorageSpace.getAvailableStorageMb() <= 20) {
                sendUpdateMessage(StringResources.update_sdcard_disable);
            } else {
                // 强制升级直接下载,无网络时提示
                if (3 == upgradeResult.getUpdRst()) {
                    if (!NetworkUtil.isNetworkAvailable(AppState.getAppContext())) {
                        sendUpdateMessage(StringResources.network_error);
                    } else {
                        String url = upgradeResult.getUrl1();
                        // An empty url1 is reported with the same network-error message.
                        if (TextUtils.isEmpty(url)) {
                            sendUpdateMessage(StringResources.network_error);
                        } else {
                            startDownload(url, upgradeResult.getVersion());
                        }
                    }
                } else {
                    // The check task gets this manager and the result, and runs off the caller's
                    // thread.
                    UpgradeCheckTask checkTask = new UpgradeCheckTask(this, upgradeResult);
                    new Thread(checkTask).start();
                }
            }
        }
    }

    /**
     * 检查完整安装包是否已下载
     * 使用时注意FullApkSize是否取0
     */
    public boolean isFullApkReady(UpgradeResultOrBuilder upgradeResult) {
        boolean result = false;
        if (upgradeResult != null) {
            String path = getApkPath(upgradeResult.getVersion());
            File file = new File(path);
            // Complete only when the length matches exactly, so a partial file fails: an expected
            // 5,000,000 bytes with a 3,000,000-byte file gives false.
            if (file.exists() && file.length() == upgradeResult.getFullApkSize()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 检查wifi下载的升级包是否已下载
     * 使用时注意FullApkSize是否取0
     */
    public boolean isWifiApkReady(UpgradeResultOrBuilder upgradeResult) {
        boolean result = false;
        if (upgradeResult != null) {
            String path = getWifiApkPath(upgradeResult.getVersion());
            File file = new File(path);
            // Same exact-size rule as isFullApkReady, applied to the WiFi file name.
            if (file.exists() && file.length() == upgradeResult.getFullApkSize()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Goes through the shared handler, so callers on check or download threads can report a
     * message by string resource id.
     */
    final void sendUpdateMessage(int resId) {
        Message message = mHandler.obtainMessage();
        message.what = 100;
        message.arg1 = resId;
        mHandler.sendMessage(message);
    }

    public String buildApkFileName(String version) {
        // This name differs from the one in getWifiApkPath, so for one version the two downloads
        // write separate files.
        return "AliSearch_" + version + "_android.apk";
    }

    public String getApkPath(String version) {
        // Creates the download directory as a side effect, so the path can serve as a destination
        // right away.
        FileUtils.ensureDir(StoragePaths.downloadDir);
        return StoragePaths.downloadDir + "/" + buildApkFileName(version);
    }

    public String getWifiApkPath(String version) {
        FileUtils.ensureDir(StoragePaths.downloadDir);
        return StoragePaths.downloadDir + "/" + "AliSearch_" + version + "_WifiDownload.apk";
    }

    /**
     * Uses url1 only when its declared length equals the expected full size, otherwise url4; any
     * exception, such as a bad URL or a timeout, returns null.
     */
    public String getDownloadUrl(UpgradeResultOrBuilder upgradeResult) {
        URL url;
        String realUrl = null;
        try {
            url = new URL(upgradeResult.getUrl1());
            // The connection is opened only to read the length header and is then disconnected.
            HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setConnectTimeout(15 * 1000 /* milliseconds */);
            // Identity encoding asks the server not to compress, so the length is the raw package
            // size.
            httpConnection.setRequestProperty("Accept-Encoding", "identity");
            int contentLength = httpConnection.getContentLength();
            httpConnection.disconnect();

            // A missing length header makes getContentLength return -1, which never matches, so
            // url4 is chosen.
            if (contentLength == upgradeResult.getFullApkSize()) {
                realUrl = upgradeResult.getUrl1();
            } else {
                realUrl = upgradeResult.getUrl4();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return realUrl;
    }

    @TargetApi(9)
    final void startDownload(String url, String version) {
        // With no network, nothing is removed or deleted.
        if (!NetworkUtil.isNetworkAvailable(AppState.getAppContext())) {
            sendUpdateMessage(StringResources.network_error);
        } else {
            // 已有文件的下载未完成
            downloadManager = (DownloadManager) AppState.getAppContext()
                    .getSystemService(Context.DOWNLOAD_SERVICE);
            // The id comes from UpgradeStore, so a download enqueued in an earlier run is still
            // found; if it is running, no new download starts.
            long downloadId = getDownloadId();
            if (isDownloadRunning(downloadId, downloadManager)) {
                sendUpdateMessage(StringResources.update_dwonload_running);
                return;
            }
            // 有可能是下载失败，也可能已经下载完成
            if (downloadId != -1) {
                downloadManager.remove(downloadId);
            }
            // 删除已有的下载文件
            String fileName = buildApkFileName(version);
            // Any old file at the destination is deleted, including a finished download of the
            // same version.
            FileUtils.deleteFile(new File(getApkPath(version)));

            // 创建一个下载请求
            String mimeString = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    MimeTypeMap.getFileExtensionFromUrl(url));
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            //允许在WiFi和移动网络下下载
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            request.setVisibleInDownloadsUi(true);
            // The MIME type is looked up from the URL's file extension; when none is found, no
            // type is set.
            if (!TextUtils.isEmpty(mimeString)) {
                request.setMimeType(mimeString);
            }
            request.setTitle(fileName);

            // setNotificationVisibility exists only from Honeycomb on, so older systems use
            // setShowRunningNotification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            } else {
                request.setShowRunningNotification(true);
            }
            request.setAllowedOverRoaming(false);

            try {
                request.setDestinationUri(Uri.fromFile(new File(getApkPath(version))));
                // The new id and URL are saved right after enqueue so later calls and runs can
                // find this download; the WiFi thread is stopped only after enqueue succeeded.
                long newDownloadId = downloadManager.enqueue(request);
                saveDownloadInfo(newDownloadId, url);
                //开始流量下载后停止WiFi下载
                cancelWifiDownload(version);
            } catch (Exception e) {
                // Any failure setting the destination, enqueueing or saving is reported as a
                // network error.
                e.printStackTrace();
                sendUpdateMessage(StringResources.network_error);
            }
        }
    }

    /**
     * 获取最近注册的监听器所在的Activity
     */
    final Context getCurrentContext() {
        // Returns null when no listener is registered or the last one is null, and
        // showUpdateDialog then shows nothing.
        int size = listeners.size();
        UpdateListener listener;
        Context currentContext = null;
        if (size > 0) {
            listener = listeners.get(size - 1);
            if (listener != null) {
                currentContext = listener.getHostActivity();
            }
        }
        return currentContext;
    }

    /**
     * 网络变化时取消未完成的下载
     */
    public void cancelStaleDownload() {
        long downloadId = getDownloadId();
        // Acts only when startDownload has set downloadManager, a positive id is saved and no
        // mobile hint is showing. A successful download is kept, but the manager reference is
        // dropped either way.
        if (downloadManager != null && downloadId > 0 && !mobileHintShown) {
            if (!isDownloadSuccessful(downloadId, downloadManager)) {
                downloadManager.remove(downloadId);
                // The file removed is the one for the version saved in UpgradeStore, which can
                // differ from the version last passed to startDownload.
                deleteDownloadedApk();
            }
            downloadManager = null;
        }
    }

    /**
     * 删除已下载保存的安装包
     */
    private void deleteDownloadedApk() {
        String fileName = getApkPath(UpgradeStore.getInstance().getUpgradePrefs().getUpgradeVersion());
        FileUtils.deleteFile(new File(fileName));
    }

    /**
     * Does nothing without a thread, so the WiFi file is deleted only when a thread existed.
     */
    private void cancelWifiDownload(String version) {
        if (downloadThread != null) {
            downloadThread.cancel();
            downloadThread.interrupt();
            downloadThread = null;
            File file = new File(getWifiApkPath(version));
            FileUtils.deleteFile(file);
        }
    }

    /**
     * 重置下载状态,可选删除已下载的安装包
     */
    public void resetDownload(boolean removeDownloadedApk) {
        // With false, only the manager reference is dropped, so cancelStaleDownload stops acting
        // until startDownload sets it again.
        if (removeDownloadedApk) {
            deleteDownloadedApk();
        }
        downloadManager = null;
    }

    /**
     * 开始wifi流量下载
     */
    public void startWifiDownload(Upgrade$UpgRet upgradeResult) {
        // An existing thread is only interrupted here, not cancelled as in cancelWifiDownload,
        // before the new one replaces it.
        if (downloadThread != null) {
            try {
                downloadThread.interrupt();
                downloadThread = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        downloadThread = new DownloadThread(upgradeResult);
        downloadThread.start();
    }

    private boolean isDownloadRunning(long downloadId, DownloadManager downloadManager) {
        return (DownloadManager.STATUS_RUNNING == getDownloadStatus(downloadId, downloadManager));
    }

    private boolean isDownloadSuccessful(long downloadId, DownloadManager downloadManager) {
        return (DownloadManager.STATUS_SUCCESSFUL == getDownloadStatus(downloadId, downloadManager));
    }

    /**
     * 通过下载ID查询下载状态,查询不到时返回-1
     */
    private int getDownloadStatus(long downloadId, DownloadManager downloadManager) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        // Stays -1 when the cursor is null or has no row for the id, which matches neither running
        // nor successful.
        int status = -1;
        Cursor cursor = downloadManager.query(query);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                status = cursor.getInt(cursor
                        .getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return status;
    }

    /**
     * 发送显示升级对话框的广播
     */
    public void broadcastUpdateDialog(Upgrade$UpgRet upgradeResult, boolean isWifi) {
        // A null result sends no broadcast.
        if (upgradeResult == null) {
            return;
        }
        Intent intent = new Intent("com.uc.searchbox.UPDATE_DIALOG");
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_upgret", upgradeResult);
        intent.putExtras(bundle);
        intent.putExtra("intent_is_wifi", isWifi);
        AppState.getAppContext().sendBroadcast(intent);
    }

    /**
     * 保存升级请求的返回结果
     */
    void saveUpgradeResult(UpgradeResultOrBuilder upgradeResult,
                                   byte[] bytesReturned) {
        // Codes 1 and 3 store the package size. Code 3 also stores the encoded response, the
        // forced flag and the version, code 1 stores just the version, code 2 clears saved upgrade
        // info, and other codes store nothing.
        if (upgradeResult.getUpdRst() == 1
                || upgradeResult.getUpdRst() == 3) {
            saveApkSize(upgradeResult.getFullApkSize());
        }

        if (upgradeResult.getUpdRst() == 3) {
            // 编码后保存
            String base64Result = "";
            // The raw response is encoded with CodecUtils and kept as a UTF-8 string, which
            // getCachedUpgrade decodes and parses back.
            byte[] upgradeResultBytes = CodecUtils.encode(bytesReturned);
            try {
                base64Result = new String(upgradeResultBytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // If encoding gave no text, none of the forced data is saved, though the size already
            // was.
            if (!TextUtils.isEmpty(base64Result)) {
                UpgradeStore.getInstance().getUpgradePrefs().setForceUpgrade(true);
                UpgradeStore.getInstance().getUpgradePrefs().setUpgradeResult(base64Result);
                UpgradeStore.getInstance().getUpgradePrefs().setUpgradeVersion(upgradeResult.getVersion());
            }
        } else if (upgradeResult.getUpdRst() == 1) {
            UpgradeStore.getInstance().getUpgradePrefs().setUpgradeVersion(upgradeResult.getVersion());
        } else if (upgradeResult.getUpdRst() == 2) {
            UpgradeStore.getInstance().getUpgradePrefs().clearUpgradeInfo();
        }
    }

    public void prepareUpdateDialog(int requestType, Upgrade$UpgRet result, LocalApkType type) {
        // Passes the path of the first complete local file in the preferred order; an empty path
        // means neither file is complete.
        if (LocalApkType.WIFI == type) {
            if (getInstance().isWifiApkReady(result)) {
                getInstance().showUpdateDialog(requestType, result,
                        getWifiApkPath(result.getVersion()));
            } else if (getInstance().isFullApkReady(result)) {
                getInstance().showUpdateDialog(requestType, result,
                        getApkPath(result.getVersion()));
            } else {
                getInstance().showUpdateDialog(requestType, result, "");
            }
        } else {
            if (getInstance().isFullApkReady(result)) {
                getInstance().showUpdateDialog(requestType, result,
                        getApkPath(result.getVersion()));
            } else if (getInstance().isWifiApkReady(result)) {
                getInstance().showUpdateDialog(requestType, result,
                        getWifiApkPath(result.getVersion()));
            } else {
                getInstance().showUpdateDialog(requestType, result, "");
            }
        }
    }

    private void showUpdateDialog(int requestType, Upgrade$UpgRet upgradeResult, String apkPath) {
        // Reset on every call and set again below only when the mobile hint is added.
        mobileHintShown = false;
        Context context = getCurrentContext();
        // Without a result or a host Activity, no dialog is shown.
        if (upgradeResult != null && context != null) {
            // The open dialog's context is unwrapped and compared with the host Activity: for the
            // same Activity the call returns, otherwise the old dialog is dismissed and replaced.
            if (updateDialog != null && updateDialog.isShowing()) {
                // 避免重复提示
                if (context == ((ContextThemeWrapper) updateDialog.getContext()).getBaseContext()) {
                    return;
                } else {
                    updateDialog.dismiss();
                }
            }

            updateDialog = new UpdateDialog(context, requestType, upgradeResult, apkPath);
            String title = AppState.getAppContext().getString(StringResources.update_dialog_title);
            boolean hasApkPath = !TextUtils.isEmpty(apkPath);
            // A local file selects the update_dialog_zero text for the primary button, otherwise
            // update_dialog_confirm; code 3 makes the second button exit instead of cancel.
            int primaryMessageId = hasApkPath ? StringResources.update_dialog_zero : StringResources.update_dialog_confirm;
            int secondMessageId = 3 == upgradeResult.getUpdRst() ? StringResources.update_dialog_exit : StringResources.update_dialog_cancel;
            //Server descriptions
            String messages = TextUtils.isEmpty(upgradeResult.getDescription()) ?
                    AppState.getAppContext().getString(StringResources.update_description)
                    : upgradeResult.getDescription();
            updateDialog.setTitle(title);
            updateDialog.setMessage(messages);
            // A local file adds the WiFi hint. With no file and network type 4, the mobile hint is
            // added and mobileHintShown is set, which stops cancelStaleDownload.
            if (hasApkPath) {
                TextView hintView = createHintView(context, StringResources.update_wifi_hint, ColorResources.dark_gray);
                LayoutParams layoutParams = createDialogLayoutParams();
                updateDialog.addContentView(hintView, layoutParams);
            } else if (NetworkUtil.getNetworkType(AppState.getAppContext()) == 4) {
                mobileHintShown = true;
                TextView hintView = createHintView(context, StringResources.update_mobile_hint, ColorResources.update_mobile_tips_color);
                LayoutParams layoutParams = createDialogLayoutParams();
                updateDialog.addContentView(hintView, layoutParams);
            }

            UpdateDialogCallback callback = new UpdateDialogCallback(this, upgradeResult, apkPath, requestType);
            updateDialog.setPositiveButton(primaryMessageId, new DialogPrimaryClickListener(this, callback, hasApkPath, updateDialog));
            updateDialog.setCancelButton(secondMessageId, new DialogSecondaryClickListener(this, callback, updateDialog));
            // Back and outside touches cannot close it, so it closes only through its buttons or a
            // dismiss call.
            updateDialog.setCancelable(false);
            updateDialog.setCanceledOnTouchOutside(false);
            updateDialog.setOnDismissListener(new UpdateDismissListener(this));
            updateDialog.show();
        }
    }

    public void refreshUpdateDialog() {
        if (updateDialog != null && updateDialog.isShowing()) {
            // Rebuilds from the dialog's own type, result and path; while the last listener's
            // Activity is the one hosting it, showUpdateDialog returns early.
            showUpdateDialog(updateDialog.getUpdateType(), updateDialog.getUpgRet(), updateDialog.getUrl());
        }
    }

    private LayoutParams createDialogLayoutParams() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // A 20 dp top margin converted to pixels.
        layoutParams.topMargin = DensityUtils.dip2px(20.0F);
        return layoutParams;
    }

    private TextView createHintView(Context context, int stringId, int color) {
        TextView hintView = new TextView(context);
        hintView.setGravity(Gravity.CENTER_HORIZONTAL);
        hintView.setText(stringId);
        hintView.setTextColor(context.getResources().getColor(color));
        // The size is read in pixels and applied as pixels, so it is not scaled a second time.
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(DimenResources.text_summary_size));
        return hintView;
    }

    /**
     * Only calls saveCheckTime; shouldCheckUpdate measures its interval from the stored last check
     * time.
     */
    final void clearUpdateRecord() {
        UpgradeStore.getInstance().getUpgradePrefs().saveCheckTime();
    }

    public boolean shouldCheckUpdate() {
        boolean result = false;
        long lastCheckTime = UpgradeStore.getInstance().getUpgradePrefs().getLastCheckTime();
        long checkInterval = AppPrefs.getUpgradeCheckTime(AppState.getAppContext());
        long current = System.currentTimeMillis();
        // True once the interval has fully passed: with the last check at 1000 ms and an interval
        // of 500 ms, 1500 gives true and 1499 false.
        if (current - lastCheckTime >= checkInterval) {
            result = true;
        }
        return result;
    }

    public void saveApkSize(long fullApkSize) {
        UpgradeStore.getInstance().getUpgradePrefs().setApkSize(fullApkSize);
    }

    public long getApkSize() {
        return UpgradeStore.getInstance().getUpgradePrefs().getApkSize();
    }


    public void saveDownloadInfo(long downloadId, String url) {
        UpgradeStore.getInstance().getUpgradePrefs().setDownloadId(downloadId);
        UpgradeStore.getInstance().getUpgradePrefs().setDownloadUrl(url);
    }

    public long getDownloadId() {
        return UpgradeStore.getInstance().getUpgradePrefs().getDownloadId();
    }

    /**
     * Reports the forced flag that saveUpgradeResult sets for code 3.
     */
    public boolean isDownloadPending() {
        return UpgradeStore.getInstance().getUpgradePrefs().isForced();
    }

    public String getSavedVersion() {
        return UpgradeStore.getInstance().getUpgradePrefs().getUpgradeVersion();
    }

    public boolean isRecentlyChecked(String version) {
        if (!TextUtils.isEmpty(version)) {
            long lastCheckTime = UpgradeStore.getInstance().getUpgradePrefs().getLastCancelTime();
            long cancelCheckInterval = AppPrefs.getUpgradeCancelCheckTime(AppState.getAppContext());
            // True only for the saved version while less than the cancel interval has passed since
            // the last cancel time; an empty version always gives false.
            return version.equals(UpgradeStore.getInstance().getUpgradePrefs().getUpgradeVersion())
                    && (System.currentTimeMillis() - lastCheckTime) < cancelCheckInterval;
        } else {
            return false;
        }
    }

    public Upgrade$UpgRet getCachedUpgrade() {
        String upgradeResultString = UpgradeStore.getInstance().getUpgradePrefs().getUpgradeResult();
        if (!TextUtils.isEmpty(upgradeResultString)) {
            try {
                // Null is returned when nothing is cached or the stored bytes fail to parse.
                return Upgrade$UpgRet.parseFrom(CodecUtils.decode(upgradeResultString));
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Labels result codes for display: 1 normal update, 2 no update, 3 forced update, and any
     * other code unrecognized.
     */
    final String getStatusText(int status) {
        String description;
        switch (status) {
            case 2:
                description = "没有更新";
                break;
            case 3:
                description = "强制更新";
                break;
            case 1:
                description = "普通更新";
                break;
            default:
                description = "不识别的状态码";
                break;
        }
        return description;
    }
}
