/*
 * Runs the app's self-upgrade flow: it asks an update service for the newest version, filters the
 * answer by the user's ignore choices, and drives the download and install. All state lives in one
 * private preferences file, with some values mirrored in fields. A check goes startCheck, then
 * doCheck, then the service, which calls onUpdateReturned. That may start a silent Wi-Fi download
 * through startDownload(boolean), whose progress comes back through the DownloadCallback methods.
 * Whether those callbacks reach registered listeners depends on the stored download method. A
 * non-null PREF_DOWNLOAD_VERSION marks a download in progress until onFinish or a reset clears it.
 */
package com.uc.searchbox.upgrade;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.android.phone.mobilecommon.update.download.DownloadCallback;
import com.alipay.android.phone.mobilecommon.update.download.DownloadRequest;
import com.alipay.android.phone.mobilecommon.update.service.UpdateListener;
import com.alipay.android.phone.mobilecommon.update.service.UpdateServices;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobileapp.common.service.facade.version.model.ClientUpdateCheckRes;
import com.uc.searchbox.baselib.compat.SharedPreferencesCompat;
import com.uc.searchbox.baselib.manager.LibPreference;
import com.uc.searchbox.baselib.task.GsonHelper;
import com.uc.searchbox.baselib.utils.GlobalStateMgr;
import com.uc.searchbox.baselib.utils.LibConfigs;
import com.uc.searchbox.baselib.utils.LibLogger;
import com.uc.searchbox.baselib.utils.NetworkUtils;
import com.uc.searchbox.commonui.utils.ToastUtils;
import com.uc.searchbox.search.R$string;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 升级管理
 *
 */
public class UpgradeManager implements DownloadCallback, UpdateListener {

    final public static String TAG = "UpgradeManager";
    final public static boolean DEBUG = LibConfigs.DEBUG_LOG;

    /**
     * One week in milliseconds: 7 * 24 * 3600 * 1000 = 604,800,000, computed in int arithmetic and
     * below the int maximum, so it stays exact.
     */
    private static final long IGNORE_UPDATE_TIME_EXPIRE = 7 * 24 * 3600 * 1000;
    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static UpgradeManager INSTANCE = null;
    /**
     * True while the current check was started by the user; it disables ignore filtering and
     * silent download, and is cleared after listeners are told of the result.
     */
    private boolean mIsManually;
    /**
     * Lets doCheck send at most one request; later calls are dropped until onUpdateReturned clears
     * it.
     */
    private boolean mIsCheckingUpgrade;

    /**
     * Stays null when no external files directory is available; startDownload(boolean) then skips
     * creating it.
     */
    private String mDownloadPath;

    private Context mContext;
    private SharedPreferences mPrefs;
    private ArrayList<UpgradeListener> mListeners = new ArrayList<UpgradeListener>();
    private ArrayList<DownloadCallback> mDownloadListeners = new ArrayList<DownloadCallback>();

    private UpdateServices mUpdateServices;
    /**
     * Last update offered by the service, restored from PREF_UPDATE_INFO at startup; null means no
     * known update.
     */
    private ClientUpdateCheckRes mLatestUpdateInfo;
    /**
     * Time the user snoozed mIgnoreUpdateVersion; it is compared with IGNORE_UPDATE_TIME_EXPIRE.
     */
    private long mIgnoreUpdateTime;
    private String mIgnoreUpdateVersion;
    /**
     * Version the user chose to skip for good, with no time limit.
     */
    private String mIgnoredVersion;
    /**
     * Set to true by initConfig on every construction and not persisted; only
     * setWifiSilentDownload changes it.
     */
    private boolean mDoWifiSilentDownload;

    public final static String PREF_LAST_CHECK = "pref-last-check";
    public final static String PREF_UPDATE_INFO = "pref-update-info";
    public final static String PREF_IGNORE_UPDATE_TIME = "pref-ignore-update-time";
    public final static String PREF_IGNORE_UPDATE_VERSION = "pref-ignore-update-version";
    public final static String PREF_IGNORED_VERSION = "pref-ignored-version";
    /**
     * Holds DOWNLOAD_METHOD_USER or DOWNLOAD_METHOD_SILENT; a missing key is read as silent
     * everywhere except onReceive.
     */
    public final static String PREF_DOWNLOAD_METHOD = "pref-download-method";
    public final static String PREF_DOWNLOAD_FILE_NAME = "pref-filename";
    /**
     * Presence of this key is the only marker of a download in progress.
     */
    public final static String PREF_DOWNLOAD_VERSION = "pref-download-version";
    public final static String PREF_ARCHIVE_TIME = "pref-archive-time";
    public final static String PREF_ARCHIVE_DSPT = "pref-archive-dspt";

    private UpgradeManager(Context context) {
        mContext = context;
        // Every key below is stored in this one private file.
        mPrefs = context.getSharedPreferences("app_upgrade", Context.MODE_PRIVATE);
        // Registers this object as both update listener and download callback, so all service
        // results come back through the overridden methods.
        mUpdateServices = (UpdateServices) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().getExtServiceByInterface(UpdateServices.class
                .getName());
        mUpdateServices.setProductId("ANDROID-ALISEARCH");
        mUpdateServices.setUpdateListener(this);
        mUpdateServices.setDownloadCallback(this);

        // getExternalFilesDir returns null when shared storage is unavailable.
        File dir = context.getExternalFilesDir(null);
        if (null != dir) {
            mDownloadPath = dir.getAbsolutePath() + "/com.alipay.android.phone.openplatform/downloads";
        }

        // Runs last because it reads mPrefs.
        initConfig();
    }

    /**
     * A silent download needs Wi-Fi, the feature enabled, no download in progress and no valid
     * downloaded apk already on disk.
     */
    private boolean canWifiSilentDownload() {
        return NetworkUtils.getSimpleNetworkType(mContext) == ConnectivityManager.TYPE_WIFI
                && isWifiSilentDownload() && !isUnderDownload() && !isApkAvailable();
    }

    private void doCheck() {
        if (!mIsCheckingUpgrade) {
            mIsCheckingUpgrade = true;
            mUpdateServices.update(LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext());
        }
    }

    /**
     * Keeps the application context rather than the caller's, so the long-lived singleton holds no
     * reference to an Activity.
     */
    public static UpgradeManager getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (UpgradeManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UpgradeManager(context.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Reloads persisted state; a missing or unparsable PREF_UPDATE_INFO leaves mLatestUpdateInfo
     * null.
     */
    private void initConfig() {
        String json = mPrefs.getString(PREF_UPDATE_INFO, null);
        mLatestUpdateInfo = parseSavedUpdateInfo(json);
        mIgnoreUpdateTime = mPrefs.getLong(PREF_IGNORE_UPDATE_TIME, 0);
        mIgnoreUpdateVersion = mPrefs.getString(PREF_IGNORE_UPDATE_VERSION, null);
        mIgnoredVersion = mPrefs.getString(PREF_IGNORED_VERSION, null);
        mDoWifiSilentDownload = true;
    }

    /**
     * A checkArchive result of 0 is read as a valid archive here, in onFinish and in
     * getLocalAvailableUpdate.
     */
    private boolean isApkAvailable() {
        final String filePath = mPrefs.getString(PREF_DOWNLOAD_FILE_NAME, null);
        return filePath != null && UpgradeHelper.checkArchive(mContext, filePath) == 0;
    }

    private boolean isUnderDownload() {
        return mPrefs.getString(PREF_DOWNLOAD_VERSION, null) != null;
    }

    /**
     * Flattens a JSON object into string pairs through optString, so {"a":1} gives "a" to "1". A
     * null or empty input, or malformed JSON, returns null.
     */
    private Map<String, String> parseHashMap(String json) {
        HashMap<String, String> hashMap = null;
        try {
            if (!TextUtils.isEmpty(json)) {
                hashMap = new HashMap<String, String>();
                JSONObject object = new JSONObject(json);
                Iterator<?> iter = object.keys();
                while (iter.hasNext()) {
                    String key = iter.next().toString();
                    String value = object.optString(key);
                    if (value != null) {
                        hashMap.put(key, value);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            hashMap = null;
        }
        return hashMap;
    }

    /**
     * Any parse error is swallowed and returns null, so a corrupt stored value behaves as "no
     * update known".
     */
    private ClientUpdateCheckRes parseSavedUpdateInfo(String json) {
        ClientUpdateCheckRes updateInfo = null;
        if (json != null) {
            try {
                updateInfo = GsonHelper.GetCommonGson().fromJson(json, ClientUpdateCheckRes.class);
            } catch (Exception e) {}
        }
        return updateInfo;
    }

    /**
     * A null argument writes nothing; serialisation errors are swallowed, leaving the previous
     * stored value.
     */
    private void persistUpdateInfo(ClientUpdateCheckRes updateInfo) {
        if (updateInfo != null) {
            try {
                String data = GsonHelper.GetCommonGson().toJson(updateInfo);
                Editor editor = mPrefs.edit();
                SharedPreferencesCompat.apply(editor.putString(PREF_UPDATE_INFO, data));
            } catch (Exception e) {}
        }
    }

    /**
     * Deletes the downloaded file and clears every download key. Putting a null string removes the
     * key, so isUnderDownload becomes false afterwards.
     */
    private void resetDownloadInfo() {
        final String filePath = mPrefs.getString(PREF_DOWNLOAD_FILE_NAME, null);
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            Editor editor = mPrefs.edit();
            SharedPreferencesCompat.apply(editor.putString(PREF_DOWNLOAD_FILE_NAME, null));
        }
        // The method is only overwritten when already present; 0 equals DOWNLOAD_METHOD_SILENT,
        // the default readers use anyway.
        if (mPrefs.contains(PREF_DOWNLOAD_METHOD)) {
            Editor editor = mPrefs.edit();
            SharedPreferencesCompat.apply(editor.putInt(PREF_DOWNLOAD_METHOD, 0));
        }
        Editor editor = mPrefs.edit();
        SharedPreferencesCompat.apply(editor.putString(PREF_DOWNLOAD_VERSION, null));
        editor = mPrefs.edit();
        SharedPreferencesCompat.apply(editor.putString(PREF_ARCHIVE_DSPT, null));
        if (mPrefs.contains(PREF_ARCHIVE_TIME)) {
            editor = mPrefs.edit();
            SharedPreferencesCompat.apply(editor.putLong(PREF_ARCHIVE_TIME, 0));
        }
    }

    /**
     * Same clearing as resetDownloadInfo, but only when the recorded file still exists on disk;
     * otherwise all keys are left as they are.
     */
    private void resetDownloadInfoIfExist() {
        final String filePath = mPrefs.getString(PREF_DOWNLOAD_FILE_NAME, null);
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists()) {
                if (DEBUG) {
                    LibLogger.d(TAG, "Downloaded apk is old, delete it");
                }
                file.delete();
                Editor editor = mPrefs.edit();
                SharedPreferencesCompat.apply(editor.putString(PREF_DOWNLOAD_FILE_NAME, null));
                if (mPrefs.contains(PREF_DOWNLOAD_METHOD)) {
                    editor = mPrefs.edit();
                    SharedPreferencesCompat.apply(editor.putInt(PREF_DOWNLOAD_METHOD, 0));
                }
                editor = mPrefs.edit();
                SharedPreferencesCompat.apply(editor.putString(PREF_DOWNLOAD_VERSION, null));
                editor = mPrefs.edit();
                SharedPreferencesCompat.apply(editor.putString(PREF_ARCHIVE_DSPT, null));
                if (mPrefs.contains(PREF_ARCHIVE_TIME)) {
                    editor = mPrefs.edit();
                    SharedPreferencesCompat.apply(editor.putLong(PREF_ARCHIVE_TIME, 0));
                }
            }
        }
    }

    /**
     * Clears both the timed snooze and the permanent skip, in memory and in the stored
     * preferences.
     */
    private void resetIgnoreInfo() {
        mIgnoreUpdateTime = 0;
        Editor editor = mPrefs.edit();
        SharedPreferencesCompat.apply(editor.putLong(PREF_IGNORE_UPDATE_TIME, 0));

        mIgnoreUpdateVersion = null;
        editor = mPrefs.edit();
        SharedPreferencesCompat.apply(editor.putString(PREF_IGNORE_UPDATE_VERSION, null));

        mIgnoredVersion = null;
        editor = mPrefs.edit();
        SharedPreferencesCompat.apply(editor.putString(PREF_IGNORED_VERSION, null));
    }

    /**
     * Forgets the downloaded apk and the cached update info together.
     */
    private void resetUpgradeInfo() {
        resetDownloadInfo();

        mLatestUpdateInfo = null;
        Editor editor = mPrefs.edit();
        SharedPreferencesCompat.apply(editor.putString(PREF_UPDATE_INFO, null));
    }

    /**
     * Restarts the service download from the cached info without touching the stored keys; returns
     * false when no update is cached.
     */
    private boolean resumeDownload(boolean byUser) {
        if (mLatestUpdateInfo != null) {
            mUpdateServices.startDownload(mLatestUpdateInfo, byUser);
            return true;
        }
        return false;
    }

    /**
     * Reverse of parseHashMap: a null map gives null, and an entry that JSONObject rejects is
     * skipped.
     */
    private String serializeHashMap(Map<String, String> hashMap) {
        String json = null;
        if (hashMap != null) {
            Iterator<String> iter = hashMap.keySet().iterator();
            JSONObject object = new JSONObject();
            while (iter.hasNext()) {
                String key = iter.next();
                String value = hashMap.get(key);
                try {
                    object.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            json = object.toString();
        }
        return json;
    }

    /**
     * Only a user download requires a network check; silent callers have already required Wi-Fi.
     * Example: a user tap while offline shows a toast and returns false.
     */
    private boolean startDownload(boolean byUser) {
        boolean downloading = false;
        if (!byUser || NetworkUtils.isNetworkAvailable(mContext)) {
            if (mLatestUpdateInfo != null) {
                downloading = true;
                if (null != mDownloadPath) {
                    File path = new File(mDownloadPath);
                    if (!path.exists()) {
                        path.mkdirs();
                    }
                }
                mUpdateServices.startDownload(mLatestUpdateInfo, byUser);
                // Callbacks read PREF_DOWNLOAD_METHOD to decide whether to forward events, and
                // PREF_DOWNLOAD_VERSION marks the download as in progress.
                Editor editor = mPrefs.edit();
                SharedPreferencesCompat.apply(editor.putInt(PREF_DOWNLOAD_METHOD,
                        byUser ? DOWNLOAD_METHOD_USER : DOWNLOAD_METHOD_SILENT));
                editor = mPrefs.edit();
                SharedPreferencesCompat.apply(editor.putString(PREF_DOWNLOAD_VERSION,
                        mLatestUpdateInfo.newestVersion));

                editor = mPrefs.edit();
                // Stored as the description later returned by getLocalAvailableUpdate.
                SharedPreferencesCompat.apply(editor.putString(PREF_ARCHIVE_DSPT,
                        mLatestUpdateInfo.guideMemo));
            }
        } else {
            ToastUtils.showToast(mContext, mContext.getString(R$string.upgrade_network_error),
                    Toast.LENGTH_SHORT);
        }
        return downloading;
    }

    public void addDownloadListener(DownloadCallback cb) {
        mDownloadListeners.add(cb);
    }

    public void addListener(UpgradeListener listener) {
        mListeners.add(listener);
    }

    /**
     * Returns null while a silent download is running, so nothing is offered before the apk is
     * ready. It also returns null unless compareVersion ranks the cached version above the
     * installed version name.
     */
    public String getAvailableUpdateVersion() {
        String newVersion = null;
        if (mLatestUpdateInfo != null && !isWifiSilentDownloading()) {
            String versionName = GlobalStateMgr.getVersionName(mContext);
            if (UpgradeHelper.compareVersion(mLatestUpdateInfo.newestVersion, versionName) > 0) {
                newVersion = mLatestUpdateInfo.newestVersion;
            }
        }
        return newVersion;
    }

    public long getLastCheckUpdateTime() {
        return mPrefs.getLong(PREF_LAST_CHECK, 0);
    }

    public ClientUpdateCheckRes getLatestAvailableUpdate() {
        return mLatestUpdateInfo;
    }

    /**
     * Builds archive details from the downloaded apk and stored metadata; returns null when the
     * archive check fails or the package manager cannot read the file.
     */
    public UpdateArchiveInfo getLocalAvailableUpdate() {
        final String filePath = mPrefs.getString(PREF_DOWNLOAD_FILE_NAME, null);
        if (UpgradeHelper.checkArchive(mContext, filePath) == 0) {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo packInfo = pm.getPackageArchiveInfo(filePath, 16384);
            if (packInfo != null) {
                UpdateArchiveInfo archiveInfo = new UpdateArchiveInfo();
                archiveInfo.versionCode = packInfo.versionCode;
                archiveInfo.versionName = packInfo.versionName;
                archiveInfo.description = mPrefs.getString(PREF_ARCHIVE_DSPT, null);
                archiveInfo.timestamp = mPrefs.getLong(PREF_ARCHIVE_TIME, 0);
                archiveInfo.filePath = filePath;
                archiveInfo.downloadMethod = mPrefs.getInt(PREF_DOWNLOAD_METHOD,
                        DOWNLOAD_METHOD_SILENT);
                return archiveInfo;
            }
        }
        return null;
    }

    /**
     * Snoozes the cached version for a week; automatic checks in that window suppress it. Call
     * only after a check has cached an update, since it reads mLatestUpdateInfo.newestVersion.
     */
    public void ignoreThisUpdate() {
        mIgnoreUpdateTime = System.currentTimeMillis();
        Editor editor = mPrefs.edit();
        SharedPreferencesCompat.apply(editor.putLong(PREF_IGNORE_UPDATE_TIME, mIgnoreUpdateTime));
        mIgnoreUpdateVersion = mLatestUpdateInfo.newestVersion;
        editor = mPrefs.edit();
        SharedPreferencesCompat.apply(editor.putString(PREF_IGNORE_UPDATE_VERSION,
                mIgnoreUpdateVersion));
    }

    /**
     * The version is read before resetUpgradeInfo nulls mLatestUpdateInfo; the reset also deletes
     * any downloaded apk.
     */
    public void ignoreThisVersion() {
        mIgnoredVersion = mLatestUpdateInfo.newestVersion;
        Editor editor = mPrefs.edit();
        SharedPreferencesCompat.apply(editor.putString(PREF_IGNORED_VERSION, mIgnoredVersion));

        resetUpgradeInfo();
    }

    boolean isWifiSilentDownload() {
        return mDoWifiSilentDownload;
    }

    /**
     * A download in progress with no stored method counts as silent.
     */
    public boolean isWifiSilentDownloading() {
        if (isUnderDownload()) {
            int downloadMethod = mPrefs.getInt(PREF_DOWNLOAD_METHOD, DOWNLOAD_METHOD_SILENT);
            if (downloadMethod == DOWNLOAD_METHOD_SILENT) {
                return true;
            }
        }
        return false;
    }

    /**
     * Download state is reset in both branches; only user downloads tell listeners.
     */
    @Override
    public void onCancel(DownloadRequest req) {
        int downloadtrigger = mPrefs.getInt(PREF_DOWNLOAD_METHOD, DOWNLOAD_METHOD_SILENT);
        if (downloadtrigger == DOWNLOAD_METHOD_SILENT) {
            resetDownloadInfo();
        } else {
            resetDownloadInfo();
            for (DownloadCallback cb : mDownloadListeners) {
                cb.onCancel(req);
            }
        }
    }

    /**
     * Code -1 means out of space and clears the download. Other codes keep PREF_DOWNLOAD_VERSION,
     * so onReceive can resume later. Silent failures never reach listeners.
     */
    @Override
    public void onFailed(DownloadRequest req, int what, String msg) {
        int downloadtrigger = mPrefs.getInt(PREF_DOWNLOAD_METHOD, DOWNLOAD_METHOD_SILENT);
        if (downloadtrigger == DOWNLOAD_METHOD_SILENT) {
            // -1: not enough storage space
            if (what == -1) {
                resetDownloadInfo();
            }
        } else {
            if (what == -1) {
                resetDownloadInfo();
                ToastUtils.showToast(mContext, mContext.getString(R$string.upgrade_no_space),
                        Toast.LENGTH_SHORT);
            }
            for (DownloadCallback cb : mDownloadListeners) {
                cb.onFailed(req, what, msg);
            }
        }
    }

    /**
     * Ends the in-progress marker and records the file path and finish time that later feed
     * getLocalAvailableUpdate and startInstall.
     */
    @Override
    public void onFinish(DownloadRequest req, String filePath) {
        Editor editor = mPrefs.edit();
        SharedPreferencesCompat.apply(editor.putString(PREF_DOWNLOAD_VERSION, null));
        editor = mPrefs.edit();
        SharedPreferencesCompat.apply(editor.putString(PREF_DOWNLOAD_FILE_NAME, filePath));
        editor = mPrefs.edit();
        SharedPreferencesCompat.apply(editor.putLong(PREF_ARCHIVE_TIME, System.currentTimeMillis()));
        // The method key is not cleared on finish, so this still reflects how the download began.
        int downloadtrigger = mPrefs.getInt(PREF_DOWNLOAD_METHOD, DOWNLOAD_METHOD_SILENT);
        if (DOWNLOAD_METHOD_SILENT != downloadtrigger) {
            for (DownloadCallback cb : mDownloadListeners) {
                cb.onFinish(req, filePath);
            }
            // User downloads go straight to install; silent ones only become offers.
            startInstall();
        } else {
            // A silent download is only offered once the archive passes validation; otherwise it
            // is deleted.
            int ret = UpgradeHelper.checkArchive(mContext, filePath);
            if (ret == 0) {
                if (DEBUG) {
                    LibLogger.d(TAG, "WiFi silent download success");
                }
                for (UpgradeListener listener : mListeners) {
                    // Result 0 with the cached info lets the UI prompt now that the apk is ready;
                    // false marks it as not manual.
                    listener.onUpdateReturned(0, mLatestUpdateInfo, false);
                }
            } else {
                if (DEBUG) {
                    LibLogger.d(TAG, "Download apk is invalid: " + ret);
                }

                resetDownloadInfo();
            }
        }
    }

    /**
     * Progress events for silent downloads are not passed on, so the UI stays quiet.
     */
    @Override
    public void onPrepare(DownloadRequest req) {
        int downloadtrigger = mPrefs.getInt(PREF_DOWNLOAD_METHOD, DOWNLOAD_METHOD_SILENT);
        if (DOWNLOAD_METHOD_SILENT != downloadtrigger) {
            for (DownloadCallback cb : mDownloadListeners) {
                cb.onPrepare(req);
            }
        }
    }

    @Override
    public void onProgress(DownloadRequest req, int progress) {
        int downloadtrigger = mPrefs.getInt(PREF_DOWNLOAD_METHOD, DOWNLOAD_METHOD_SILENT);
        if (DOWNLOAD_METHOD_SILENT != downloadtrigger) {
            for (DownloadCallback cb : mDownloadListeners) {
                cb.onProgress(req, progress);
            }
        }
    }

    /**
     * On a connectivity change, resumes a download in progress. Silent downloads need Wi-Fi; user
     * ones need any network. The default -1 matches neither method, so a missing key means no
     * resume.
     */
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            if (isUnderDownload()) {
                int downloadtrigger = mPrefs.getInt(PREF_DOWNLOAD_METHOD, -1);
                if ((downloadtrigger == DOWNLOAD_METHOD_SILENT && NetworkUtils.getSimpleNetworkType(context) == ConnectivityManager.TYPE_WIFI)
                        || (downloadtrigger == DOWNLOAD_METHOD_USER && NetworkUtils
                                .isNetworkAvailable(context))) {
                    if (DEBUG) {
                        LibLogger.d(TAG, "Try resume apk download: " + downloadtrigger);
                    }
                    resumeDownload(downloadtrigger == DOWNLOAD_METHOD_USER);
                }
            }
        }
    }

    /**
     * Result 0 means a new version is available and 1 means none. A 0 can be turned into 1 for
     * listeners: when the version is ignored, when a manual check finds a download
     * already pending, or when a silent Wi-Fi download has just started, so the UI does not prompt
     * for it.
     */
    @Override
    public void onUpdateReturned(int result, ClientUpdateCheckRes updateInfo) {
        // Cleared first so a listener can start a new check from inside its callback.
        mIsCheckingUpgrade = false;
        // 0: new version available, 1: no new version
        if (result == 0) {
            if (DEBUG) {
                LibLogger.d(TAG, "Update is available");
            }
            final long ts = System.currentTimeMillis();
            // Automatic checks only. Example: version 3.0 snoozed at T and found again at T + 3
            // days: 259,200,000 < 604,800,000, so it is suppressed; at T + 8 days it is shown. A
            // permanently skipped version is suppressed at any time.
            if (!mIsManually && ((mIgnoreUpdateVersion != null
                    && UpgradeHelper.compareVersion(mIgnoreUpdateVersion, updateInfo.newestVersion) == 0
                    && ts - mIgnoreUpdateTime < IGNORE_UPDATE_TIME_EXPIRE)
                    || (mIgnoredVersion != null
                    && UpgradeHelper.compareVersion(mIgnoredVersion, updateInfo.newestVersion) == 0))) {
                if (DEBUG) {
                    LibLogger.d(TAG, "upgrade version is temporarily ignored");
                }
                updateInfo = null;
                result = 1;
            } else {
                // An unfinished download of an older version than the one now offered is
                // discarded.
                final String downloadVersion = mPrefs.getString(PREF_DOWNLOAD_VERSION, null);
                if (downloadVersion != null
                        && UpgradeHelper.compareVersion(downloadVersion, updateInfo.newestVersion) < 0) {
                    resetDownloadInfo();
                }
                mLatestUpdateInfo = updateInfo;
                persistUpdateInfo(mLatestUpdateInfo);

                boolean startSilentDownload = false;
                // A manual check finding a download already running reports "no update" instead of
                // prompting again.
                if (mIsManually) {
                    if (isUnderDownload()) {
                        updateInfo = null;
                        result = 1;
                    }
                } else {
                    if (canWifiSilentDownload()) {
                        if (DEBUG) {
                            LibLogger.d(TAG, "Wifi silent download start");
                        }
                        startSilentDownload = true;
                        startDownload(false);
                    }
                }
                if (startSilentDownload) {
                    updateInfo = null;
                    result = 1;
                }
            }
            // The check time feeds the throttle in startCheck; result codes other than 0 and 1
            // leave it and the cache untouched but still reach listeners.
            Editor editor = mPrefs.edit();
            SharedPreferencesCompat.apply(editor.putLong(PREF_LAST_CHECK, System.currentTimeMillis()));
        } else if (result == 1) {
            if (DEBUG) {
                LibLogger.d(TAG, "No update info returned");
            }
            mLatestUpdateInfo = null;
            Editor editor = mPrefs.edit();
            SharedPreferencesCompat.apply(editor.putString(PREF_UPDATE_INFO, null));
            editor = mPrefs.edit();
            SharedPreferencesCompat.apply(editor.putLong(PREF_LAST_CHECK, System.currentTimeMillis()));
        }

        // Listeners see the possibly rewritten result and info, plus whether the check was manual.
        for (UpgradeListener listener : mListeners) {
            listener.onUpdateReturned(result, updateInfo, mIsManually);
        }
        mIsManually = false;
    }

    public void removeDownloadListener(DownloadCallback cb) {
        mDownloadListeners.remove(cb);
    }

    public void removeListener(UpgradeListener listener) {
        mListeners.remove(listener);
    }

    public void setWifiSilentDownload(boolean enable) {
        mDoWifiSilentDownload = enable;
    }

    /**
     * Automatic checks are throttled by LibPreference.getUpgradeQueryTime; with no check recorded
     * the span is the whole epoch time, so the check proceeds. mIsManually is set even when
     * doCheck then drops the call, so an in-flight result is handled as manual.
     */
    public void startCheck(boolean automatic) {
        if (automatic) {
            long timeSpan = System.currentTimeMillis() - getLastCheckUpdateTime();
            if (timeSpan <= LibPreference.getUpgradeQueryTime(mContext)) {
                return;
            }
            mIsManually = false;
        } else {
            mIsManually = true;
        }
        doCheck();
    }

    /**
     * User entry point: a download in progress is switched to the user method so its callbacks
     * reach listeners, then resumed; otherwise a fresh user download starts.
     */
    public boolean startDownload() {
        boolean continueDownload = false;
        if (isUnderDownload()) {
            if (mLatestUpdateInfo != null) {
                Editor editor = mPrefs.edit();
                SharedPreferencesCompat.apply(editor.putInt(PREF_DOWNLOAD_METHOD,
                        DOWNLOAD_METHOD_USER));
            }
            continueDownload = resumeDownload(true);
        } else {
            continueDownload = startDownload(true);
        }
        return continueDownload;
    }

    /**
     * Returns true whenever a path is recorded; the file itself is not checked here.
     */
    public boolean startInstall() {
        boolean install = false;
        String filePath = mPrefs.getString(PREF_DOWNLOAD_FILE_NAME, null);
        if (filePath != null) {
            File downloadedApkFile = new File(filePath);
            mUpdateServices.startInstall(downloadedApkFile);
            install = true;
        }
        return install;
    }

    /**
     * Values stored under PREF_DOWNLOAD_METHOD; 0 is also what the reset methods write back.
     */
    public static final int DOWNLOAD_METHOD_USER = 1;
    public static final int DOWNLOAD_METHOD_SILENT = 0;

}
