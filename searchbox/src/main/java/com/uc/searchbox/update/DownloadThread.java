/*
 * Background thread that downloads an upgrade APK to a path for its version while the device is on
 * Wi-Fi. When the saved file's size matches the expected size stored in the upgrade prefs, it asks
 * UpdateManager to broadcast the update dialog. Another thread can call cancel, which sets a
 * volatile flag that the copy loop checks once per buffer.
 */
package com.uc.searchbox.update;

import android.text.TextUtils;

import com.uc.searchbox.baselib.util2.FileUtils;
import com.uc.searchbox.prefs2.UpgradeStore;
import com.uc.searchbox.update.pb.Upgrade$UpgRet;
import com.uc.searchbox.update.pb.UpgradeResultOrBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadThread extends Thread {
    private Upgrade$UpgRet upgRet;
    private volatile boolean isCancel;

    public DownloadThread(Upgrade$UpgRet upgRet) {
        this.upgRet = upgRet;
    }

    public void cancel() {
        isCancel = true;
    }

    @Override
    public void run() {
        if (upgRet == null) {
            return;
        }
        String url = UpdateManager.getInstance().getDownloadUrl((UpgradeResultOrBuilder) upgRet);
        if (TextUtils.isEmpty(url)) {
            return;
        }

        String version = upgRet.getVersion();
        String filePath = UpdateManager.getInstance().getWifiApkPath(version);
        File apkFile = new File(filePath);
        // An earlier file for this version is deleted first, so the size check below counts only
        // bytes written in this run.
        FileUtils.deleteFile(apkFile);

        HttpURLConnection conn = null;
        InputStream is = null;
        OutputStream os = null;

        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            is = conn.getInputStream();
            byte[] buffer = new byte[4096];
            int readLen = 0;
            os = new FileOutputStream(filePath);

            // Each read happens before the cancel test, so one buffer may be read and dropped
            // after cancel. Losing Wi-Fi also stops the copy.
            while ((readLen = is.read(buffer)) != -1 && !isCancel) {
                if (NetworkTypeHolder.getInstance().isWifi()) {
                    os.write(buffer, 0, readLen);
                } else {
                    break;
                }
            }
            // A cancelled or cut-off download leaves a smaller file, which fails this comparison
            // and is deleted. Only a file of the expected size triggers the broadcast.
            if (apkFile.exists() && apkFile.length() == UpgradeStore.getInstance().getUpgradePrefs().getApkSize()) {
                UpdateManager.getInstance().broadcastUpdateDialog(upgRet, true);
            } else {
                FileUtils.deleteFile(apkFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each release is in its own try, so a null or failing resource does not skip the
            // others.
            try {
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
