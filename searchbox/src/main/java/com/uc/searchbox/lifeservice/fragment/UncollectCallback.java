/*
 * Handles the reply to a request to remove the service from favorites. Success clears isFavo, and
 * a failed reply sets it back. Failures show a toast chosen by network state and reset the button
 * to collected. onFinish marks the favorite state as changed whenever it is called.
 */
package com.uc.searchbox.lifeservice.fragment;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.engine.dto.service.CollectService;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.im.util.ContextUtils;

class UncollectCallback extends JsonTaskCallback<CollectService> {
	final ServiceDetailFragment fragment;

	UncollectCallback(ServiceDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(CollectService collectService) {
		handleUncollectResult(collectService);
	}

	public void handleUncollectResult(CollectService collectService) {
		if (collectService.success) {
			fragment.service.isFavo = false;
		} else {
			fragment.service.isFavo = true;
			// A failed reply sets isFavo to true even when the activity is gone, while onError
			// leaves isFavo untouched.
			if (ContextUtils.isActivityAlive(fragment.getActivity())) {
				showUncollectError();
			}
		}
	}

	@Override
	public void onError(TaskError taskError) {
		if (ContextUtils.isActivityAlive(fragment.getActivity())) {
			showUncollectError();
		}
	}

	private void showUncollectError() {
		if (ContextUtils.isNetworkConnected(fragment.getActivity())) {
			fragment.contentLoader.showToast(fragment.getString(LifeServiceStringIds.uncollect_service_failed));
		} else {
			fragment.contentLoader.showToast(fragment.getString(LifeServiceStringIds.network_error));
		}
		// collected is forced back to true so the button shows the service as still collected.
		fragment.collected = true;
		fragment.updateCollectButton();
	}

	@Override
	public void onFinish() {
		fragment.favoriteChanged = true;
		super.onFinish();
	}
}
