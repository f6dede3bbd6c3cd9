/*
 * Cancel-button handler for MainSearchCard's Wi-Fi-only download dialog; it asks the card's
 * download manager to dismiss its prompt.
 */
package com.uc.searchbox.card.nba;

import android.view.View;

class DismissDownloadListener implements View.OnClickListener {
    final MainSearchCard card;

    DismissDownloadListener(MainSearchCard card)
    {
        this.card = card;
    }

    @Override
    public void onClick(View v)
    {
        card.downloadManager.dismissPrompt();
    }
}
