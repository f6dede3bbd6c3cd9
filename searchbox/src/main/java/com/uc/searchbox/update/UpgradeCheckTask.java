/*
 * Runnable that looks up the download URL for an upgrade result and starts the download through
 * UpdateManager using the result's version.
 */
package com.uc.searchbox.update;

import android.text.TextUtils;

import com.uc.searchbox.resources2.StringResources;
import com.uc.searchbox.update.pb.Upgrade$UpgRet;
import com.uc.searchbox.update.pb.UpgradeResultOrBuilder;

class UpgradeCheckTask implements Runnable {
    final UpdateManager manager;
    final Upgrade$UpgRet upgRet;

    UpgradeCheckTask(UpdateManager manager, Upgrade$UpgRet upgRet) {
        this.manager = manager;
        this.upgRet = upgRet;
    }

    @Override
    public void run() {
        String url = manager.getDownloadUrl((UpgradeResultOrBuilder) upgRet);
        // An empty URL shows a network error message instead of starting a download.
        if (TextUtils.isEmpty(url)) {
            manager.sendUpdateMessage(StringResources.network_error);
        } else {
            String version = upgRet.getVersion();
            manager.startDownload(url, version);
        }
    }
}
