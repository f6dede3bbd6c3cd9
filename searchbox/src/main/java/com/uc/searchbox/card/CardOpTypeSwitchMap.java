/*
 * Lookup from each Card.CardOpType ordinal to case number 1 to 4, sized to the enum when the class
 * loads. Each constant sits in its own try. One that fails with NoSuchFieldError leaves its slot
 * at 0 while the others are still filled.
 */
package com.uc.searchbox.card;

import com.uc.searchbox.db.model.Card;

// Maps CardOpType ordinals to switch case indexes
class CardOpTypeSwitchMap {

	static final int[] $SwitchMap$com$uc$searchbox$db$model$Card$CardOpType = new int[Card.CardOpType.values().length];

	static {
		try {
			$SwitchMap$com$uc$searchbox$db$model$Card$CardOpType[Card.CardOpType.SHOW.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$uc$searchbox$db$model$Card$CardOpType[Card.CardOpType.NON_DISMISSED.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$uc$searchbox$db$model$Card$CardOpType[Card.CardOpType.DISMISSED.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$uc$searchbox$db$model$Card$CardOpType[Card.CardOpType.FIXED.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
	}
}
