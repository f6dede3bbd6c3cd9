/*
 * Raw comparator that orders ICards by subscribeTime, earliest first. Any element that isn't an
 * ICard fails the cast.
 */
package com.uc.searchbox.card;

import com.uc.searchbox.engine.dto.card.ICard;

import java.util.Comparator;

class TimeComparator implements Comparator {
	final CardListAdapter owner;

    TimeComparator(CardListAdapter adapter) {
	    this.owner = adapter;
    }
    
    @Override
	public int compare(Object lhs, Object rhs) {
		return compareSubscribeTime((ICard) lhs, (ICard) rhs);
	}

	/**
	 * Returns only the sign of the difference. For subscribeTime 5 against 3 the difference is 2,
	 * so it returns 1; equal times return 0.
	 */
	public int compareSubscribeTime(ICard source, ICard aim) {
		return source.subscribeTime - aim.subscribeTime > 0 ? 1
				: source.subscribeTime - aim.subscribeTime < 0 ? -1
						: 0;
	}
}
