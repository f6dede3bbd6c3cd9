/*
 * Shows an operation card's delete button when its swipe menu opens; CardAdapter installs it in
 * place of OperationCardRevealListener once the delete button is wired.
 */
package com.uc.searchbox.card;

import android.view.View;

import com.uc.searchbox.card.swipeview.SwipeMenuListener;

class OperationCardRetryRevealListener implements SwipeMenuListener {
	final CardAdapter adapter;

	final CardItemViewHolder holder;

	OperationCardRetryRevealListener(CardAdapter adapter, CardItemViewHolder holder) {
		super();
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void showDeleteButton() {
		holder.cancelView.setVisibility(View.VISIBLE);
	}
}
