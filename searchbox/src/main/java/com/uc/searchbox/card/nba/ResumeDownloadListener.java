/*
 * Positive-button handler for MainSearchCard's Wi-Fi-only download dialog: resumes every task in
 * the card's manager, then sends a local resume broadcast within the app.
 */
package com.uc.searchbox.card.nba;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.uc.searchbox.baselib.util2.AppState;

class ResumeDownloadListener implements View.OnClickListener {
    final MainSearchCard card;

    ResumeDownloadListener(MainSearchCard card)
    {
        this.card = card;
    }

    @Override
    public void onClick(View v)
    {
        card.downloadManager.resumeAll();
        LocalBroadcastManager.getInstance(AppState.getAppContext()).sendBroadcast(new Intent("com.uc.action.DOWNLOAD_RESUME"));
    }
}
