/*
 * Shows an operation card's delete button when its swipe menu opens; CardAdapter sets it first and
 * replaces it with the retry variant when the card rebinds.
 */
package com.uc.searchbox.card;

import android.view.View;

import com.uc.searchbox.card.swipeview.SwipeMenuListener;

class OperationCardRevealListener implements SwipeMenuListener {
	final CardAdapter adapter;

	final CardItemViewHolder holder;

	OperationCardRevealListener(CardAdapter adapter, CardItemViewHolder holder) {
		super();
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void showDeleteButton() {
		holder.cancelView.setVisibility(View.VISIBLE);
	}
}
