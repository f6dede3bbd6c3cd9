/*
 * Singleton store for app-update state kept in the private "uc_upgrade_pref" SharedPreferences
 * file. Every key is prefixed with VersionInfo.versionName, so values written under an earlier app
 * version are no longer read after the version changes. The file is opened on first access through
 * AppState's application context, and each setter writes immediately with commit().
 */
package com.uc.searchbox.prefs2;

import android.content.Context;
import android.content.SharedPreferences;

import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.update.version.VersionInfo;

public class UpgradePrefStore extends PrefsProvider {


    private static final String DOWN_ID_KEY = VersionInfo.versionName + "_update_down_id";
    private static final String DOWN_URL_KEY = VersionInfo.versionName + "_update_down_url";
    private static final String IS_FORCED_KEY = VersionInfo.versionName + "_update_is_forced";
    private static final String FORCED_UPGRADE_KEY = VersionInfo.versionName + "_update_forced_upgret";
    private static final String CHECK_TIME_KEY = VersionInfo.versionName + "_update_check_time";
    private static final String CANCEL_TIME_KEY = VersionInfo.versionName + "_update_cancel_time";
    private static final String DOWN_SIZE_KEY = VersionInfo.versionName + "_update_down_size";
    private static final String VERSION_KEY = VersionInfo.versionName + "_update_version";
    private static final String DELETE_FLAG_KEY =  VersionInfo.versionName + "_update_delete_flag";

    private static UpgradePrefStore INSTANCE = new UpgradePrefStore();
    private SharedPreferences prefs;

    private UpgradePrefStore() {
    }

     /**
      * Package-private; other packages reach it through UpgradeStore.getUpgradePrefs().
      */
     static UpgradePrefStore getInstance() {
        return INSTANCE;
    }

    @Override
    protected SharedPreferences getPrefs() {
        if (prefs == null) {
            // AppState's application context has to exist by the first read or write.
            prefs = AppState.getAppContext().getSharedPreferences("uc_upgrade_pref", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public void clearUpgradeInfo() {
        // Clears the whole file, including keys written under other version prefixes.
        getPrefs().edit().clear().commit();
    }


    public void setDownloadId(long downId) {

        // commit() writes synchronously on the calling thread; its boolean result is ignored here
        // and in the other setters.
        getPrefs().edit().putLong(DOWN_ID_KEY, downId).commit();
    }

    public long getDownloadId() {

        // -1 means no download id is stored.
        return getPrefs().getLong(DOWN_ID_KEY, -1);
    }


    public void setDownloadUrl(String url) {

        getPrefs().edit().putString(DOWN_URL_KEY, url).commit();
    }


    public void setForceUpgrade(boolean isForced) {

        getPrefs().edit().putBoolean(IS_FORCED_KEY, isForced).commit();
    }

    public boolean isForced() {

        return getPrefs().getBoolean(IS_FORCED_KEY, false);
    }

    public void saveCheckTime() {

        long time = System.currentTimeMillis();

        // Wall-clock milliseconds; getLastCheckTime returns 0 until this is first called.
        getPrefs().edit().putLong(CHECK_TIME_KEY, time).commit();
    }

    public long getLastCheckTime() {

        return getPrefs().getLong(CHECK_TIME_KEY, 0);
    }


    public void setLastCancelTime(long cancelTime) {

        getPrefs().edit().putLong(CANCEL_TIME_KEY, cancelTime).commit();
    }

    public long getLastCancelTime() {

        return getPrefs().getLong(CANCEL_TIME_KEY, 0);
    }


    public void setUpgradeResult(String ret) {

        getPrefs().edit().putString(FORCED_UPGRADE_KEY, ret).commit();
    }

    public String getUpgradeResult() {

        // null when never set, while getUpgradeVersion defaults to "".
        return getPrefs().getString(FORCED_UPGRADE_KEY, null);
    }


    public void setApkSize(long total){
        getPrefs().edit().putLong(DOWN_SIZE_KEY, total).commit();
    }

    public long getApkSize(){
        // -1 when no size was stored for this version.
        return getPrefs().getLong(DOWN_SIZE_KEY, -1);
    }



    public void setUpgradeVersion(String version){
        getPrefs().edit().putString(VERSION_KEY, version).commit();
    }

    public String getUpgradeVersion(){
        return getPrefs().getString(VERSION_KEY, "");
    }

}
