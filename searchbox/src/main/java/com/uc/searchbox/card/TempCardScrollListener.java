/*
 * A one-shot scroll listener: when scrolling goes idle (state 0), it inserts the temp card at
 * adapter position 0 and then removes itself, so later idle events do not insert it again.
 */
package com.uc.searchbox.card;

import android.support.v7.widget.RecyclerView;

import com.uc.searchbox.engine.dto.card.ITempCard;

class TempCardScrollListener extends RecyclerView.OnScrollListener {
    final CardRecyclerView recyclerView;
    final ITempCard tempCard;

    TempCardScrollListener(CardRecyclerView recyclerView, ITempCard tempCard) {
        this.recyclerView = recyclerView;
        this.tempCard = tempCard;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == 0) {
            // Unlike TempCardIdleListener, this inserts at the top at once, with no delay, instead
            // of replacing the entry at insertIndex.
            this.recyclerView.cardAdapter.insertTempCard(0, this.tempCard, true);
            recyclerView.removeOnScrollListener(this);
        }
    }
}
