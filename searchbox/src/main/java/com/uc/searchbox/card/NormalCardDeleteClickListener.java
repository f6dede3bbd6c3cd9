/*
 * Removes a Card from the list when its delete button is tapped, records it with CardManager,
 * drops its cardMap key and rechecks layout readiness.
 */
package com.uc.searchbox.card;

import android.view.View;

import com.uc.searchbox.card.swipeview.SwipeMenuLayout;
import com.uc.searchbox.db.model.Card;
import com.uc.searchbox.lifeservice.util.UiUtils;

class NormalCardDeleteClickListener implements View.OnClickListener {
	final CardAdapter adapter;

	final CardItemViewHolder holder;

	final Card card;

	NormalCardDeleteClickListener(CardAdapter adapter, CardItemViewHolder holder, Card card) {
		super();
		this.adapter = adapter;
		this.holder = holder;
		this.card = card;
	}

	@Override
	public void onClick(View v) {
		// Skips removeCard, so tempCard and insertIndex stay as they are; the removed key matches
		// bindCard's "1_" key.
		if (!UiUtils.isFastClick()) {
			((SwipeMenuLayout) holder.itemView).setViewDelete(true);
			holder.cancelView.setVisibility(View.GONE);
			adapter.items.remove(holder.getAdapterPosition());
			adapter.notifyItemRemoved(holder.getAdapterPosition());
			CardManager.getInstance().addItem(card);
			adapter.recyclerView.cardMap.remove("1_" + card.getServerType());
			// Runs on the shortened list, so deleting the one extra card from a four-card header,
			// extra, hotq, card_manager list leaves three and can fire onCardsReady.
			adapter.checkLayoutReady();
		}
	}
}
