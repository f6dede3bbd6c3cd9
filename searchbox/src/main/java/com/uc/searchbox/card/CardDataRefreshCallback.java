/*
 * One callback that tells the listener a card's data has changed.
 */
package com.uc.searchbox.card;

public interface CardDataRefreshCallback {

	void onDataChanged();
}
