/*
 * Handles a download-complete broadcast for the download id that UpdateManager tracks. It compares
 * the saved file's length with the size UpdateManager expects. On a match it hands the file to
 * AppHelper.installApk, and on a mismatch it shows an error toast; either way it calls
 * resetDownload, passing true only on a mismatch.
 */
package com.uc.searchbox.receiver;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.uc.searchbox.resources2.StringResources;
import com.uc.searchbox.commonui.util.ToastUtils;
import com.uc.searchbox.theme.AppHelper;
import com.uc.searchbox.update.UpdateManager;

import java.io.File;

public class DownloadApkReceiver extends BroadcastReceiver {

    @TargetApi(value = 9)
    @Override
    public void onReceive(Context context, Intent intent) {

        if(intent == null) {
            return;
        }

        // A missing extra yields 0, so such an intent passes this check only if the tracked id is
        // also 0.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L);
        if(id != UpdateManager.getInstance().getDownloadId()) {
            return;
        }

        String action = intent.getAction();
        if(DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {

            String fileName = UpdateManager.getInstance().getSavedVersion();
            String filePath = UpdateManager.getInstance().getApkPath(fileName);

            File recvFile = new File(filePath);
            // File.length() returns 0 for a file that does not exist, so a missing download takes
            // the mismatch branch unless the expected size is also 0.
            long recvSize = recvFile.length();
            long assumeSize = UpdateManager.getInstance().getApkSize();

            if(recvSize == assumeSize) {
                AppHelper.installApk(filePath);
                UpdateManager.getInstance().resetDownload(false);
            } else {
                ToastUtils.showShortToast(StringResources.update_error_toast);
                UpdateManager.getInstance().resetDownload(true);
            }
        }
    }
}
