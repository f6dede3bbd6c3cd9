/*
 * Shows a template card's delete button when its swipe menu opens; CardAdapter swaps it in for
 * TempCardRevealListener once the delete button is wired.
 */
package com.uc.searchbox.card;

import android.view.View;

import com.uc.searchbox.card.swipeview.SwipeMenuListener;

class TempCardRetryRevealListener implements SwipeMenuListener {
	final CardAdapter adapter;

	final CardItemViewHolder holder;

	TempCardRetryRevealListener(CardAdapter adapter, CardItemViewHolder holder) {
		super();
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void showDeleteButton() {
		holder.cancelView.setVisibility(View.VISIBLE);
	}
}
