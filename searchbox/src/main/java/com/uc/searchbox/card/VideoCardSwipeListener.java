/*
 * Stops the video banner's auto-rotation while a svids card's swipe menu is open, and restarts it
 * when the menu closes. Both callbacks find the banner under the first child of the layout's
 * content view. They do nothing when the card is of another type or when any view on that path is
 * missing.
 */
package com.uc.searchbox.card;

import android.view.View;
import android.view.ViewGroup;

import com.uc.searchbox.R;
import com.uc.searchbox.card.swipeview.SwipeMenuLayout;
import com.uc.searchbox.card.swipeview.SwipeMenuStateListener;
import com.uc.searchbox.db.model.Card;
import com.uc.searchbox.views.VideoIndicatorBanner;

class VideoCardSwipeListener implements SwipeMenuStateListener {
	final CardAdapter adapter;

	final Card card;

	final SwipeMenuLayout layout;

	VideoCardSwipeListener(CardAdapter adapter, Card card, SwipeMenuLayout layout) {
		super();
		this.adapter = adapter;
		this.card = card;
		this.layout = layout;
	}

	@Override
	public void onOpen() {
		// The type check repeats CardAdapter's own, which installs this listener only for svids
		// cards.
		if ("svids".equals(card.getServerType())) {
			// 首先获取content内容
			ViewGroup viewRoot = (ViewGroup) layout.getContentView();
			if (viewRoot != null) {
				View childRoot = viewRoot.getChildAt(0);
				if (childRoot != null) {
					VideoIndicatorBanner videoBanner = (VideoIndicatorBanner) childRoot.findViewById(R.id.video_banner);
					// 菜单打开时暂停轮播
					if (videoBanner != null) {
						videoBanner.setLoopSwitch(false);
					}
				}
			}

		}
	}

	@Override
	public void onClose() {
		if ("svids".equals(card.getServerType())) {
			// 首先获取content内容
			ViewGroup viewRoot = (ViewGroup) layout.getContentView();
			if (viewRoot != null) {
				View childRoot = viewRoot.getChildAt(0); 
				if (childRoot != null) {
					VideoIndicatorBanner videoBanner = (VideoIndicatorBanner) childRoot.findViewById(R.id.video_banner);
					// 如果BANNER状态为暂停，重新启动
					if (videoBanner != null) {
						videoBanner.setLoopSwitch(true);
					}
				}
			}
		}
	}
}
