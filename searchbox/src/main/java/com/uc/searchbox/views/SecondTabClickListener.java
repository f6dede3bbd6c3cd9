/*
 * Forwards a click to MainBottomView.selectTab with index 1, the second tab.
 */
package com.uc.searchbox.views;

import android.view.View;

class SecondTabClickListener implements View.OnClickListener {
	final MainBottomView bottomView;

	SecondTabClickListener(MainBottomView bottomView) {
		this.bottomView = bottomView;
	}

	@Override
	public void onClick(View v) {
		bottomView.selectTab(1);
	}
}
