/*
 * On click, asks the fragment to subscribe to the service captured when this listener was built,
 * which may differ from the fragment's current service.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.view.View;

import com.uc.searchbox.engine.dto.service.Service;

class ServiceActionClickListener implements View.OnClickListener {
	final ServiceDetailFragment fragment;
	final Service service;

	ServiceActionClickListener(ServiceDetailFragment fragment, Service service) {
		this.fragment = fragment;
		this.service = service;
	}

	@Override
	public void onClick(View v) {
		fragment.subscribe(service);
	}
}
