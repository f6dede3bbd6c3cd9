/*
 * Any guide action, whatever its code, subscribes to the fragment's service as it stands at the
 * time of the call.
 */
package com.uc.searchbox.lifeservice.fragment;

import com.uc.searchbox.lifeservice.guide.GuideListener;

class ServiceActionListener implements GuideListener {
	final ServiceDetailFragment fragment;

	ServiceActionListener(ServiceDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onGuideAction(int action) {
		fragment.subscribe(fragment.service);
	}
}
