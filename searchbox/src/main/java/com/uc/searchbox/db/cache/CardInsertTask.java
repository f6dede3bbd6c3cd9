/*
 * Writes the card list in one transaction on a background thread; a card whose id matches a stored
 * row replaces that row.
 */
package com.uc.searchbox.db.cache;

import java.util.List;

/**
 * Background writer for the list built in mergeCards.
 */
class CardInsertTask implements Runnable {

    final CardCache cardCache;
    final List list;

    CardInsertTask(CardCache cardCache, List list) {
        this.cardCache = cardCache;
        this.list = list;
    }

    @Override
    public void run() {
        this.cardCache.cardDao.insertOrReplaceInTx(this.list);
    }
}
