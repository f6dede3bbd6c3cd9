/*
 * Unsubscribes a card from its swipe delete button only when the network is available; then the
 * row leaves the adapter list, the card goes to CardManager.addSubscribedCard and its cardMap key
 * is removed.
 */
package com.uc.searchbox.card;

import android.view.View;

import com.uc.searchbox.R;
import com.uc.searchbox.baselib.util2.NetworkUtil;
import com.uc.searchbox.card.swipeview.SwipeMenuLayout;
import com.uc.searchbox.commonui.util.ToastUtils;
import com.uc.searchbox.engine.dto.card.ICard;
import com.uc.searchbox.lifeservice.util.UiUtils;

class SubscribeCardDeleteClickListener implements View.OnClickListener {
	final CardAdapter adapter;

	final SwipeMenuLayout layout;

	final CardItemViewHolder holder;

	final ICard card;

	SubscribeCardDeleteClickListener(CardAdapter adapter, SwipeMenuLayout layout, CardItemViewHolder holder, ICard card) {
		super();
		this.adapter = adapter;
		this.layout = layout;
		this.holder = holder;
		this.card = card;
	}

	@Override
	public void onClick(View v) {
		// Both branches sit behind the fast-click check, so a quick second tap neither shows the
		// toast nor removes anything.
		if (!UiUtils.isFastClick()) {
			// Offline, the menu closes, a toast shows with duration 1000 and the card stays
			// listed; only online is it removed, passed to addSubscribedCard and dropped from
			// cardMap.
			if (!NetworkUtil.isNetworkAvailable(adapter.recyclerView.mContext)) {
				// The menu is closed rather than marked deleted, so the row stays usable and can
				// be swiped again.
				layout.closeMenu();
				ToastUtils.makeToast(adapter.recyclerView.mContext, adapter.recyclerView.mContext.getString(R.string.subscribe_cancel_error), 1000);
			} else {
				layout.setViewDelete(true);
				holder.cancelView.setVisibility(View.GONE);
				adapter.items.remove(holder.getAdapterPosition());
				adapter.notifyItemRemoved(holder.getAdapterPosition());
				CardManager.getInstance().addSubscribedCard(card);
				adapter.recyclerView.cardMap.remove("2_" + card.id + "_" + card.card_name);
				// Called only on the removal path, since the offline branch leaves the list
				// unchanged.
				adapter.checkLayoutReady();
			}
		}
	}
}
