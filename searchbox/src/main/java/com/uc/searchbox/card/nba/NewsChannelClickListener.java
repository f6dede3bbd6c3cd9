/*
 * Handles clicks on a DoubleElevenCard's news channel entry. Unless the click comes too fast after
 * the last one, it requests a card re-sort and opens a fixed news channel address in a window,
 * using the card's activity.
 */
package com.uc.searchbox.card.nba;

import android.view.View;

import com.uc.searchbox.card.CardSortManager;
import com.uc.searchbox.lifeservice.util.UiUtils;
import com.uc.searchbox.skin.MultiWindowManager;

class NewsChannelClickListener implements View.OnClickListener {
    final DoubleElevenCard card;

    NewsChannelClickListener(final DoubleElevenCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View view) {
        if(!UiUtils.isFastClick()) {
            CardSortManager.getInstance().requestSort(3, "haodongxi", 103);
            MultiWindowManager.getInstance().openOrNewUrlWindow("http://news.example/home/channel?from=searchapp&spm=SPM_ID_PLACEHOLDER&tag=3&all=&first=1", null, null, -1, card.activity);
        }

    }
}
