/*
 * Shows a subscription card's delete button when its swipe menu opens; CardAdapter attaches it
 * once per holder for ICard rows.
 */
package com.uc.searchbox.card;

import android.view.View;

import com.uc.searchbox.card.swipeview.SwipeMenuListener;

class SubscribeCardRevealListener implements SwipeMenuListener {
	final CardAdapter adapter;

	final CardItemViewHolder holder;

	SubscribeCardRevealListener(CardAdapter adapter, CardItemViewHolder holder) {
		super();
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void showDeleteButton() {
		holder.cancelView.setVisibility(View.VISIBLE);
	}
}
