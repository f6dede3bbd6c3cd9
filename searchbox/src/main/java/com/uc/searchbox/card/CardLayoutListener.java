/*
 * Callback for when the card list has reached its ready layout.
 */
package com.uc.searchbox.card;

public interface CardLayoutListener {
	void onCardsReady();
}
