/*
 * Removes a platform operation card from the list when its delete button is tapped and passes it
 * to CardManager.addItem, the same call the normal card delete uses.
 */
package com.uc.searchbox.card;

import android.view.View;

import com.uc.searchbox.card.swipeview.SwipeMenuLayout;
import com.uc.searchbox.engine.dto.card.IOperationCard;
import com.uc.searchbox.lifeservice.util.UiUtils;

class OperationCardDeleteClickListener implements View.OnClickListener {
	final CardAdapter adapter;

	final SwipeMenuLayout layout;

	final CardItemViewHolder holder;

	final IOperationCard card;

	OperationCardDeleteClickListener(CardAdapter adapter, SwipeMenuLayout layout, CardItemViewHolder holder, IOperationCard card) {
		super();
		this.adapter = adapter;
		this.layout = layout;
		this.holder = holder;
		this.card = card;
	}

	@Override
	public void onClick(View v) {
		// Same steps as the normal card delete, but the removed key is "3_" + id + "_" + op_type,
		// matching bindCard.
		if (!UiUtils.isFastClick()) {
			// bindCard clears this delete flag on the next bind, so a recycled row starts
			// undeleted.
			layout.setViewDelete(true);
			holder.cancelView.setVisibility(View.GONE);
			// The index comes from the holder at click time, not from the card, so it follows
			// earlier inserts and removals.
			adapter.items.remove(holder.getAdapterPosition());
			adapter.notifyItemRemoved(holder.getAdapterPosition());
			CardManager.getInstance().addItem(card);
			adapter.recyclerView.cardMap.remove("3_" + card.id + "_" + card.op_type);
			adapter.checkLayoutReady();
		}
	}
}
