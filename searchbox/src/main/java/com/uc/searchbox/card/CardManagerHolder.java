/*
 * Keeps one CardManager in a static field, built once when this class is first initialized.
 */
package com.uc.searchbox.card;

class CardManagerHolder {
	static CardManager cardManager = new CardManager();
}
