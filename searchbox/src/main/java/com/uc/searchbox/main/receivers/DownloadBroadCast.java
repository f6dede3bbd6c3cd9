/*
 * Forwards three kinds of broadcast to a SearchCardController: connectivity changes,
 * download-complete events with their download id, and a custom download-notify action. The
 * controller is held only weakly, so a registered receiver does not keep it alive. Once the
 * controller is collected, every broadcast is dropped without any other effect. Actions that match
 * none of the three are ignored.
 */
package com.uc.searchbox.main.receivers;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.uc.searchbox.main.card.controller.SearchCardController;

import java.lang.ref.WeakReference;

public class DownloadBroadCast extends BroadcastReceiver {
    private final WeakReference<SearchCardController> controllerRef;

    public DownloadBroadCast(SearchCardController controller) {
        controllerRef = new WeakReference<>(controller);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();
        SearchCardController searchCardController = null;
        if (controllerRef != null && controllerRef.get() != null) {
            searchCardController = controllerRef.get();
        }
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intentAction)) {
            if (searchCardController != null) {
                searchCardController.onNetworkChanged();
            }
        } else if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intentAction)) {
            if (searchCardController != null) {
                // When the intent carries no download id, -1 is passed on instead.
                searchCardController.onDownloadComplete(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1));
            }
        } else if ("com.uc.action.DOWNLOAD_NOTIFY".equals(intentAction)) {
            if (searchCardController != null) {
                searchCardController.onDownloadNotify();
            }
        }
    }
}
