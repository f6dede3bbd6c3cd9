/*
 * A one-shot scroll listener: when the scroll state becomes 0 (idle), it posts
 * TempCardUpdateRunnable on the root view after 50 ms and unregisters itself. The temp card
 * therefore replaces the entry at insertIndex only once scrolling stops.
 */
package com.uc.searchbox.card;

import android.support.v7.widget.RecyclerView;

import com.uc.searchbox.engine.dto.card.ITempCard;

class TempCardIdleListener extends RecyclerView.OnScrollListener {
    final CardRecyclerView recyclerView;
    final ITempCard tempCard;

    TempCardIdleListener(CardRecyclerView recyclerView, ITempCard tempCard) {
        this.recyclerView = recyclerView;
        this.tempCard = tempCard;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == 0) {
            this.recyclerView.getRootView().postDelayed(new TempCardUpdateRunnable(this), 50);
            // The parameter, not the field, is used here; the listener is removed from the view
            // that reported the state change.
            recyclerView.removeOnScrollListener(this);
        }
    }
}
