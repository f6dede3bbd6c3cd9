/*
 * Posted by SearchEntranceCard.bindData; refreshes the card's pager adapter if it already exists.
 */
package com.uc.searchbox.card.nba;

class NotifyRunnable implements Runnable {
    final SearchEntranceCard card;

    NotifyRunnable(SearchEntranceCard card)
    {
        this.card = card;
    }

    @Override
    public void run()
    {
        if (card.pagerAdapter != null)
            card.pagerAdapter.notifyDataSetChanged();
    }
}
