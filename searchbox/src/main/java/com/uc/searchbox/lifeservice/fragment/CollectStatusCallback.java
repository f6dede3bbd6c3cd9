/*
 * Stores whether the current user has already collected the service in the fragment's collected
 * flag, and treats any error as not collected.
 */
package com.uc.searchbox.lifeservice.fragment;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.engine.dto.service.CollectService;
import com.uc.searchbox.lifeservice.im.util.ContextUtils;

class CollectStatusCallback extends JsonTaskCallback<CollectService> {
	final ServiceDetailFragment fragment;

	CollectStatusCallback(ServiceDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(CollectService collectService) {
		handleCollectStatus(collectService);
	}

	public void handleCollectStatus(CollectService collectService) {
		fragment.collected = collectService.isFavo;
	}

	@Override
	public void onError(TaskError taskError) {
		fragment.collected = false;
	}

	@Override
	public void onFinish() {
		// This runs after the success and error paths alike, so the button reflects the flag set
		// by either one, but only while the activity is alive.
		if (ContextUtils.isActivityAlive(fragment.getActivity())) {
			fragment.updateCollectButton();
		}
		super.onFinish();
	}
}
