/*
 * Deletes stored placeholder cards that match a given mixed list of cards. From each ICard or
 * IOperationCard entry it first rebuilds a placeholder Card. It then scans every stored row and
 * deletes, in one transaction, the placeholders found among the rebuilt cards. Nulls and other
 * entry types are ignored.
 */
package com.uc.searchbox.db.cache;

import com.uc.searchbox.baselib.util2.StringUtils;
import com.uc.searchbox.db.model.Card;
import com.uc.searchbox.db.model.Card.CardOpType;
import com.uc.searchbox.db.model.Card.CardStatus;
import com.uc.searchbox.engine.dto.card.ICard;
import com.uc.searchbox.engine.dto.card.IOperationCard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class CardPlaceholderCleanupTask implements Runnable {

    final CardCache cardCache;
    final List list;

    CardPlaceholderCleanupTask(CardCache cardCache, List list) {
        this.cardCache = cardCache;
        this.list = list;
    }

    @Override
    public void run() {
        ArrayList placeholders = new ArrayList();
        Iterator items = this.list.iterator();
        while (items.hasNext()) {
            Object item = items.next();
            if (item == null) {
                continue;
            }
            if ((item instanceof ICard)) {
                ICard card = ((ICard) item);
                // Uses the same fields that mergeCards stores for an ICard placeholder, so the
                // stored row can be found again.
                placeholders.add(new Card(card.card_name, StringUtils.joinIntPair(card.type, card.id), Float
                      .valueOf(card.score), Integer.valueOf(CardOpType.PLACEHOLDER.ordinal()),
                        Integer.valueOf(CardStatus.NORMAL.ordinal()), "", Long.valueOf(0), Long
                              .valueOf(0)));
                continue;
            }
            if (!(item instanceof IOperationCard)) {
                continue;
            }
            IOperationCard operationCard = ((IOperationCard) item);
            placeholders.add(new Card(operationCard.card_name, StringUtils.joinIntPair(operationCard.type, operationCard.id), Float
                  .valueOf(operationCard.score), Integer.valueOf(CardOpType.PLACEHOLDER.ordinal()), Integer
                        .valueOf(CardStatus.NORMAL.ordinal()), "", Long.valueOf(0), Long.valueOf(0))
                );
        }

        // With nothing to match, the database is not read at all.
        if (placeholders.isEmpty()) {
            return;
        }

        // Delete only stored placeholder cards that match one of the given cards
        List storedCards = this.cardCache.cardDao.loadAll();
        List toDelete = new ArrayList();
        Iterator stored = storedCards.iterator();
        while (stored.hasNext()) {
            Card card = ((Card) stored.next());
            if (card.isPlaceHolder()) {
                // List.contains compares with Card's equals, so which stored rows count as matches
                // depends on how Card defines equality.
                if (!placeholders.contains(card)) {
                    continue;
                }
                toDelete.add(card);
            }
        }

        if (toDelete.isEmpty()) {
            return;
        }

        this.cardCache.cardDao.deleteInTx(toDelete);
    }
}
