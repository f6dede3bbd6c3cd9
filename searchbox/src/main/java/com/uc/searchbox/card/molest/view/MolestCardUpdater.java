/*
 * Forwards each card the repository delivers, whichever path produced it, to
 * CardManager.sendTempCard. The button view is kept in a field, but update reads only the card.
 */
package com.uc.searchbox.card.molest.view;

import com.uc.searchbox.card.CardManager;
import com.uc.searchbox.card.molest.data.MolestCardCallback;
import com.uc.searchbox.engine.dto.card.MolestCard;

class MolestCardUpdater implements MolestCardCallback {
    final MolestButtonCard view;

    MolestCardUpdater(MolestButtonCard view) {
        this.view = view;
    }

    @Override
    public void update(MolestCard card) {
        CardManager.getInstance().sendTempCard(card);
    }
}
