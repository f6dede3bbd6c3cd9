package com.uc.searchbox.card.swipeview;

/**
 * Told when a swipe has revealed the menu behind a card.
 */
public interface SwipeMenuListener {
	void showDeleteButton();
}
