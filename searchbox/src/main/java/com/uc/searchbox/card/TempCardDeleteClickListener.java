/*
 * Deletes a template card row on any click that is not a rapid repeat. It flags the swipe layout
 * as deleted, hides the button, and removes the row at the holder's current adapter position. It
 * then drops the row's "1_" key from cardMap and lets the adapter check whether the default layout
 * is back.
 */
package com.uc.searchbox.card;

import android.view.View;

import com.uc.searchbox.card.swipeview.SwipeMenuLayout;
import com.uc.searchbox.engine.dto.card.ITempCard;
import com.uc.searchbox.lifeservice.util.UiUtils;

class TempCardDeleteClickListener implements View.OnClickListener {
	final CardAdapter adapter;

	final SwipeMenuLayout layout;

	final CardItemViewHolder holder;

	final ITempCard card;

	TempCardDeleteClickListener(CardAdapter adapter, SwipeMenuLayout layout, CardItemViewHolder holder, ITempCard card) {
		super();
		this.adapter = adapter;
		this.layout = layout;
		this.holder = holder;
		this.card = card;
	}

	@Override
	public void onClick(View v) {
		if (!UiUtils.isFastClick()) {
			layout.setViewDelete(true);
			holder.cancelView.setVisibility(View.GONE);
			adapter.removeCard(holder.getAdapterPosition());
			adapter.recyclerView.cardMap.remove("1" + "_" + card.type);
			adapter.checkLayoutReady();
		}
	}
}
