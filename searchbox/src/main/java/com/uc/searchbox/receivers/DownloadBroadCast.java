/*
 * Forwards three broadcasts to a MainSearchCard: connectivity changes go to showDownloadPrompt,
 * download completion goes with its id to onDownloadStateChanged, and a custom download-notify
 * action goes to resetDownloadFlags.
 */
package com.uc.searchbox.receivers;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.uc.searchbox.card.nba.MainSearchCard;

import java.lang.ref.WeakReference;

public class DownloadBroadCast extends BroadcastReceiver {

    /**
     * Held weakly so a registered receiver does not keep the card reachable; once the card is
     * collected, every broadcast is ignored.
     */
    private final WeakReference<MainSearchCard> cardRef;

    public DownloadBroadCast(MainSearchCard card) {
        cardRef = new WeakReference<>(card);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        MainSearchCard card = null;
        if (cardRef != null && cardRef.get() != null)
            card = cardRef.get();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            if (card != null)
                card.showDownloadPrompt();
        } else if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {

            // A missing download id extra is passed on as -1.
            if (card != null)
                card.onDownloadStateChanged(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1));

        } else if ("com.uc.action.DOWNLOAD_NOTIFY".equals(action)) {
            if (card != null)
                card.resetDownloadFlags();
        }

    }
}
