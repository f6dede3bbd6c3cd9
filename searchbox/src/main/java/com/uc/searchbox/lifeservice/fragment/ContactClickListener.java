/*
 * Opens a chat with the service provider on click, passing the service's phone, ids and provider
 * to ImHelper along with a login step and a fixed source label.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.view.View;

import com.uc.searchbox.engine.dto.service.Service;
import com.uc.searchbox.lifeservice.im.ImHelper;
import com.uc.searchbox.lifeservice.util.UiUtils;

class ContactClickListener implements View.OnClickListener {
	final ServiceDetailFragment fragment;
	final Service service;

	ContactClickListener(ServiceDetailFragment fragment, Service service) {
		this.fragment = fragment;
		this.service = service;
	}

	@Override
	public void onClick(View v) {
		// Taps that UiUtils.isFastClick reports as too quick are dropped.
		if (UiUtils.isFastClick()) {
			return;
		}
		ImHelper.openChatWithLogin(fragment.getActivity(), service.servicePhone, service.serviceId,
					service.sourceId, service.serviceProvider, new ContactCallback(this),
					"\u670d\u52a1\u8be6\u60c5\u9875\u70b9\u8054\u7cfb");
	}
}
