package com.uc.searchbox.card.swipeview;

/**
 * Told when a card's swipe menu has opened or closed.
 */
public interface SwipeMenuStateListener {
	void onOpen();

	void onClose();
}
