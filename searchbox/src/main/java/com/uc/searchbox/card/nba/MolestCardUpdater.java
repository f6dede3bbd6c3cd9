/*
 * Repository callback that hands each loaded card to MolestCardView.showCard, which schedules its
 * display after the loading animation.
 */
package com.uc.searchbox.card.nba;

import com.uc.searchbox.card.molest.data.MolestCardCallback;
import com.uc.searchbox.engine.dto.card.MolestCard;

class MolestCardUpdater implements MolestCardCallback {
	final MolestCardView molestCardView;
	MolestCardUpdater(MolestCardView molestCardView) {
		this.molestCardView = molestCardView;
	}
	
	@Override
    public void update(final MolestCard card) {
		molestCardView.showCard(card);
    }
}
