/*
 * Writes one card on a pool thread for CardCache.saveCardAsync.
 */
package com.uc.searchbox.db.cache;

import com.uc.searchbox.db.CardDao;
import com.uc.searchbox.db.model.Card;

import java.util.List;

class CardSaveTask implements Runnable {

    final CardCache cardCache;
    final Card card;

    CardSaveTask(CardCache cardCache, Card card) {
        this.cardCache = cardCache;
        this.card = card;
    }

    @Override
    public void run() {
        // A placeholder is stored only over an existing row with the same name and server type,
        // taking the first match's id; if no such row exists, nothing is written. Other cards are
        // inserted or replaced by their own id.
        if (this.card.isPlaceHolder()) {
            List matches = this.cardCache.cardDao.queryBuilder().where(CardDao.Properties.nameProperty.eq(this.card
                        .getName()), CardDao.Properties.serverTypeProperty.eq(this.card
                                .getServerType())).list();
            if (matches.isEmpty()) {
                return;
            }

            this.card.setId((((Card) matches.get(0))).getId());
            this.cardCache.cardDao.insertOrReplace(this.card);
        }
        else {
            this.cardCache.cardDao.insertOrReplace(this.card);
        }
    }
}
