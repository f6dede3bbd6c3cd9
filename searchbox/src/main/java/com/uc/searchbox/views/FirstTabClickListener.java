/*
 * Forwards a click on its view to MainBottomView.selectTab with index 0, the first tab.
 */
package com.uc.searchbox.views;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener {
	final MainBottomView bottomView;

	FirstTabClickListener(MainBottomView bottomView) {
		this.bottomView = bottomView;
	}

	@Override
	public void onClick(View v) {
		bottomView.selectTab(0);
	}
}
