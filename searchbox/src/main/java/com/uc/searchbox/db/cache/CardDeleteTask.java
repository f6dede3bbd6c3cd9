/*
 * Deletes a list of cards in one transaction through CardCache's DAO, run on a pool thread by
 * CardCache.deleteAsync.
 */
package com.uc.searchbox.db.cache;

import java.util.List;

class CardDeleteTask implements Runnable {

    final CardCache cardCache;
    final List cards;

    CardDeleteTask(CardCache cardCache, List cards) {
        this.cardCache = cardCache;
        this.cards = cards;
    }

    @Override
    public void run() {
        this.cardCache.cardDao.deleteInTx(this.cards);
    }
}
