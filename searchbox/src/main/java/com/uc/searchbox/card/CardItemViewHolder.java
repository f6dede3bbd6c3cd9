/*
 * Holds one card list row: the CardItem it shows, whether that card has been bound, the data last
 * bound and, for swipe rows, the delete button.
 */
package com.uc.searchbox.card;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.uc.searchbox.R;
import com.uc.searchbox.card.swipeview.SwipeMenuLayout;

/**
 * 卡片列表的ViewHolder
 * 
 */
public class CardItemViewHolder extends RecyclerView.ViewHolder {

	/**
	 * 该holder对应的卡片
	 */
	CardItem card;

	/**
	 * Set by CardAdapter on first bind so that Card data is not bound again.
	 */
	boolean bound = false;

	/**
	 * 删除按钮
	 */
	TextView cancelView;

	/**
	 * 缓存上次绑定的数据
	 */
	Object boundData;

	public CardItemViewHolder(View itemView) {
		super(itemView);
		if (itemView instanceof SwipeMenuLayout) {
			// cancelView stays null for rows whose view is not a SwipeMenuLayout.
			cancelView = (TextView) itemView.findViewById(R.id.card_menuview_cancel);
		}
	}

}
