/*
 * Filters the owner's sort list down to the cards on display and caches it, reordered by the
 * owner, through CardSortManager. An entry is kept if a displayed Card has a non-empty server type
 * equal to the entry's card_name with type 1, or if a displayed ICard has the same id.
 */
package com.uc.searchbox.card;

import android.text.TextUtils;

import com.uc.searchbox.db.model.Card;
import com.uc.searchbox.db.model.CardSort;
import com.uc.searchbox.engine.dto.card.ICard;

import java.util.ArrayList;
import java.util.List;

class SortTask implements Runnable {
    final CardManager owner;
    
    SortTask(CardManager card) {
        owner = card;
    }
    
    @Override
    public void run() {
        List<CardSort> sortByShowCards = new ArrayList<CardSort>();
        // Null entries are skipped. Each entry stops at its first match, so it is added at most
        // once.
        for (CardSort iterable_element : owner.sortList) {
            if(iterable_element != null) {
                boolean contains = false;
                for (Object card : owner.displayCards) {
                    if(card instanceof Card) {
                        Card cardView = (Card) card;
                        
                        if(!TextUtils.isEmpty(cardView.getServerType()) && iterable_element.type == 1 && cardView.getServerType().equals(iterable_element.card_name)) {
                            contains = true;
                            break;
                        }
                    }
                    
                    if(card instanceof ICard) {
                        ICard iCard = (ICard) card;
                        if(iCard.id == iterable_element.id) {
                            contains = true;
                            break;
                        }
                    }
                }
                
                if(contains) {
                    sortByShowCards.add(iterable_element);
                }
            }
        }
        
        CardSortManager.getInstance().cacheSorts(owner.sortByList(sortByShowCards));

        // The loaded flag is cleared before the request is made, so a later run doesn't request a
        // sort again unless the flag is set once more.
        if (owner.loaded) {
            owner.loaded = false;
            CardSortManager.getInstance()
                    .requestSort(2, null, 0);
        }
    }
    
}
