/*
 * Forwards the card list's cards-ready event to MainFragment.restoreSearchView, which swaps the
 * floating search view back to the header's search view.
 */
package com.uc.searchbox.fragments;

import com.uc.searchbox.card.CardLayoutListener;

class MainParentViewListener implements CardLayoutListener {
    final MainFragment mainFragment;

    MainParentViewListener(MainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void onCardsReady() {
        mainFragment.restoreSearchView();
    }
}
