/*
 * Holds a single card view and calls that view's onViewsBound on every click, whichever view was
 * clicked.
 */
package com.uc.searchbox.card;

import android.view.View;

/**
 * 重新加载时的按钮点击处理，实现方式是重新调用受影响卡片的绑定函数。
 * 
 * 
 */

class RefreshClickListener implements View.OnClickListener {

	final AbstractCardView target;

	RefreshClickListener(AbstractCardView view) {
		target = view;
	}

	@Override
	public void onClick(View v) {
		target.onViewsBound();
	}

}
