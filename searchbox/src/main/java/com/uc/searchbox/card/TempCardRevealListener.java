/*
 * Shows a template card's delete button when its swipe menu opens; it is the first reveal listener
 * that CardAdapter sets on a template row.
 */
package com.uc.searchbox.card;

import android.view.View;

import com.uc.searchbox.card.swipeview.SwipeMenuListener;

class TempCardRevealListener implements SwipeMenuListener {
	final CardAdapter adapter;

	final CardItemViewHolder holder;

	TempCardRevealListener(CardAdapter adapter, CardItemViewHolder holder) {
		super();
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void showDeleteButton() {
		holder.cancelView.setVisibility(View.VISIBLE);
	}
}
