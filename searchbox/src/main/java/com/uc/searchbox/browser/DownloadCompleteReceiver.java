/*
 * Keeps the fragment's download markers in step with two broadcasts. A successful system download
 * turns the markers on, but only when nothing is still downloading: it sets both notify
 * preferences, shows the toolbar dot and the pinned marker if present, and refreshes an open menu
 * popup. The custom notify action turns all of them off the same way.
 */
package com.uc.searchbox.browser;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.uc.searchbox.download.DownloadItem;
import com.uc.searchbox.download.DownloadManagerFactory;
import com.uc.searchbox.download.IDownloadManager;
import com.uc.searchbox.prefs.CorePrefs;
import com.uc.searchbox.prefs.DownloadPrefs;

class DownloadCompleteReceiver extends BroadcastReceiver {

    final WebBrowserFragment fragment;

    DownloadCompleteReceiver(WebBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            IDownloadManager downloadManager = DownloadManagerFactory.getManager(
                    IDownloadManager.DownloadServiceType.SERVICE_SYSTEM, context);
            // The id extra defaults to -1 when absent; the item looked up for that id supplies the
            // title and status checked below.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            DownloadItem item = downloadManager.getDownloadItem(id);
            boolean isDownloading = downloadManager.isDownloading();
            // The UI is updated only while no other download is running, so with several downloads
            // in progress only the completion seen once the queue is idle raises the markers.
            if (!TextUtils.isEmpty(item.mTitle) && !isDownloading) {
                if (item.status == DownloadManager.STATUS_SUCCESSFUL) {
                    // With the app-download switch on, titles ending in .apk raise no marker; with
                    // it off, every successful download does.
                    if (DownloadPrefs.isAppDownloadSwitch(fragment.getActivity().getApplicationContext())) {
                        if (!item.mTitle.endsWith(".apk")) {
                            CorePrefs.setDownloadNotify(fragment.getActivity().getApplicationContext(), true);
                            CorePrefs.setDownloadMoreNotify(fragment.getActivity().getApplicationContext(), true);
                            fragment.downloadNotifyDot.setVisibility(View.VISIBLE);
                            // The pinned marker is null-checked because it may not exist, while
                            // downloadNotifyDot is used directly and must already be set.
                            if (fragment.pinnedDownloadNotify != null) {
                                fragment.pinnedDownloadNotify.setVisibility(View.VISIBLE);
                            }
                            // An open menu popup redraws its own download indicator so it matches
                            // the new preference values.
                            if (fragment.menuPopup != null && fragment.menuPopup.isShowing()) {
                                ((BrowserMenuView) fragment.menuPopup.getContentView())
                                        .updateDownloadNotify();
                            }
                        }
                    } else {
                        CorePrefs.setDownloadNotify(fragment.getActivity().getApplicationContext(), true);
                        CorePrefs.setDownloadMoreNotify(fragment.getActivity().getApplicationContext(),
                                true);
                        fragment.downloadNotifyDot.setVisibility(View.VISIBLE);
                        if (fragment.pinnedDownloadNotify != null) {
                            fragment.pinnedDownloadNotify.setVisibility(View.VISIBLE);
                        }
                        if (fragment.menuPopup != null && fragment.menuPopup.isShowing()) {
                            ((BrowserMenuView) fragment.menuPopup.getContentView()).updateDownloadNotify();
                        }
                    }
                }
            }
        } else if ("com.uc.action.DOWNLOAD_NOTIFY".equals(intent.getAction())) {
            // Reverses the completion path: it clears both preferences and hides the markers, and
            // it also needs getActivity() to be non-null.
            CorePrefs.setDownloadNotify(fragment.getActivity().getApplicationContext(), false);
            CorePrefs.setDownloadMoreNotify(fragment.getActivity().getApplicationContext(), false);
            fragment.downloadNotifyDot.setVisibility(View.INVISIBLE);
            if (fragment.pinnedDownloadNotify != null) {
                fragment.pinnedDownloadNotify.setVisibility(View.INVISIBLE);
            }
            if (fragment.menuPopup != null && fragment.menuPopup.isShowing()) {
                ((BrowserMenuView) fragment.menuPopup.getContentView()).updateDownloadNotify();
            }
        }
    }
};
