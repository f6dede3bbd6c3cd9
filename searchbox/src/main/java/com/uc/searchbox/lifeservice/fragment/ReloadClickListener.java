/*
 * Calls the fragment's share method on each click, with no fast-click guard.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	final ServiceDetailFragment fragment;

	ReloadClickListener(ServiceDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.share();
	}
}
