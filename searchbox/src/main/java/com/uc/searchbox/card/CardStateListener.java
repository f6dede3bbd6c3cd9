/*
 * Callbacks for a temporary card being added and for counts of cards removed or changed.
 */
package com.uc.searchbox.card;

import com.uc.searchbox.engine.dto.card.ITempCard;

public interface CardStateListener{
    void onCardAdded(ITempCard newCard);
    void onCardRemoved(int countRemoved);
    void onCardChanged(int opId, String opType, int countChanged);
}
