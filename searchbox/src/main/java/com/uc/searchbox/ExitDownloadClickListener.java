/*
 * Click handler for exiting during downloads: it tells the download manager the app is exiting,
 * then finishes the activity.
 */
package com.uc.searchbox;

import android.view.View;

import com.uc.searchbox.download.IDownloadManager;

class ExitDownloadClickListener implements View.OnClickListener {

    final MainActivity activity;
    final IDownloadManager downloadManager;

    ExitDownloadClickListener(MainActivity activity, IDownloadManager downloadManager) {
        this.activity = activity;
        this.downloadManager = downloadManager;
    }

    @Override
    public void onClick(View view) {
        // The manager is notified before finish(), so its exit handling runs while the activity is
        // still alive.
        downloadManager.onAppExit();
        activity.finish();
    }
}
