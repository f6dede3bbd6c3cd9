/*
 * Holds the single CardSortManager, created when this class is first loaded.
 */
package com.uc.searchbox.card;

class CardSortManagerHolder {
	public static final CardSortManager INSTANCE = new CardSortManager();
}
