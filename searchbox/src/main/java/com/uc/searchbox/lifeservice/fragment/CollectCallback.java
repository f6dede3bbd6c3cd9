/*
 * Handles the reply to a request to add the service to favorites. A positive id marks the service
 * as a favorite. A zero or negative id, or a task error, shows a toast chosen by network state and
 * resets the collect button to not collected. onFinish flags the favorite state as changed
 * whenever it is called.
 */
package com.uc.searchbox.lifeservice.fragment;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.engine.dto.service.CollectService;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.im.util.ContextUtils;

class CollectCallback extends JsonTaskCallback<CollectService> {
	final ServiceDetailFragment fragment;

	CollectCallback(ServiceDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(CollectService collectService) {
		handleCollectResult(collectService);
	}

	public void handleCollectResult(CollectService collectService) {
		if (collectService.id > 0) {
			fragment.service.isFavo = true;
		} else {
			fragment.service.isFavo = false;
			// The toast and the button reset need a live activity, so once the activity is gone
			// only isFavo is updated.
			if (ContextUtils.isActivityAlive(fragment.getActivity())) {
				showCollectError();
			}
		}
	}

	@Override
	public void onError(TaskError taskError) {
		if (ContextUtils.isActivityAlive(fragment.getActivity())) {
			showCollectError();
		}
	}

	private void showCollectError() {
		if (ContextUtils.isNetworkConnected(fragment.getActivity())) {
			fragment.contentLoader.showToast(fragment.getString(LifeServiceStringIds.collect_service_failed));
		} else {
			fragment.contentLoader.showToast(fragment.getString(LifeServiceStringIds.network_error));
		}
		fragment.collected = false;
		fragment.updateCollectButton();
	}

	@Override
	public void onFinish() {
		fragment.favoriteChanged = true;
		super.onFinish();
	}
}
