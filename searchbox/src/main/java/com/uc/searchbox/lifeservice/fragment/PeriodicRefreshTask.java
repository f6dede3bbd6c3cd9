/*
 * Rebinds the title and price every second by reposting itself on the fragment's handler, and
 * stops once mHandler is null.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.view.View;

class PeriodicRefreshTask implements Runnable {
	final ServiceDetailFragment fragment;

	PeriodicRefreshTask(ServiceDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		View rootView = fragment.getView();
		fragment.bindTitle(rootView, fragment.service);
		fragment.bindPrice(rootView, fragment.service);
		if (fragment.mHandler != null) {
			fragment.mHandler.postDelayed(this, 1000L);
		}
	}
}
