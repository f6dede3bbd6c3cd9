/*
 * Acts on update-dialog button codes. Code 0 starts the upgrade through UpdateManager, and code 3
 * installs the downloaded APK if its size matches the stored size. Code 1 records a cancel time
 * for update type 1 when the result code is 1. The dialog is then dismissed, and a result code of
 * 3 also cancels downloads.
 */
package com.uc.searchbox.update;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.uc.searchbox.prefs2.UpgradeStore;
import com.uc.searchbox.resources2.StringResources;
import com.uc.searchbox.theme.AppHelper;
import com.uc.searchbox.update.pb.Upgrade$UpgRet;

import java.io.File;

class UpdateDialogCallback implements DialogCallback {
    final UpdateManager manager;
    final Upgrade$UpgRet upgRet;
    final String filePath;
    final int updateType;

    UpdateDialogCallback(UpdateManager manager, Upgrade$UpgRet upgRet, String filePath, int updateType) {
        this.manager = manager;
        this.upgRet = upgRet;
        this.filePath = filePath;
        this.updateType = updateType;
    }

    @Override
    public void onButtonClick(Dialog dialog, int which) {
        if (0 == which) {
            UpdateManager.getInstance().handleUpgradeResult(upgRet);

        } else if (3 == which) {
            try {
                if (!TextUtils.isEmpty(filePath)) {
                    File f = new File(filePath);
                    // A missing file or a size mismatch, such as a partial download, shows the
                    // update error toast instead of installing.
                    if (f.exists() && f.length() == UpgradeStore.getInstance().getUpgradePrefs().getApkSize()) {
                        AppHelper.installApk(filePath);
                    } else {
                        manager.sendUpdateMessage(StringResources.update_error_toast);
                    }
                } else {
                    manager.sendUpdateMessage(StringResources.update_error_toast);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (1 == which && 1 == updateType
                && upgRet.getUpdRst() == 1) {
            // Only this type and result pair stores the cancel time; any other cancel just
            // dismisses.
            UpgradeStore.getInstance().getUpgradePrefs().setLastCancelTime(System.currentTimeMillis());
        }

        if (dialog != null) {
            dialog.dismiss();
        }

        // This runs after every button code, including 0 and 3, whenever the result code is 3.
        if (upgRet.getUpdRst() == 3) {
            Context ctx = manager.getCurrentContext();
            if (ctx != null) {
                AppHelper.cancelDownloads(ctx);
            }
        }
    }
}
