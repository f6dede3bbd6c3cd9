/*
 * Reloads the list on the resume broadcast and ignores every other action. The adapter's backing
 * list is cleared directly, refilled from downloadManager.getDownloads, and the empty state is
 * recomputed from the result.
 */
package com.uc.searchbox.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadResumeReceiver extends BroadcastReceiver {

    final DownloadFragment fragment;

    DownloadResumeReceiver(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.uc.action.DOWNLOAD_RESUME".equals(intent.getAction())) {
            fragment.adapter.getItems().clear();
            fragment.adapter.addAll(fragment.downloadManager.getDownloads());
            fragment.updateEmptyState(fragment.adapter.getItems());
        }
    }

}
