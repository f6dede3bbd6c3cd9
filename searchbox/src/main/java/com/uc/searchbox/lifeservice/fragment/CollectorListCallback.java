/*
 * Forwards the outcome of a collector page load to ServiceCollectorFragment. A received page goes
 * to onDataReceived; an error goes to the fragment's onLoadError and then to its loading dialog.
 */
package com.uc.searchbox.lifeservice.fragment;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.engine.dto.account.PageListDto;
import com.uc.searchbox.engine.dto.user.Collector;

/**
 * Delivers one page of collectors to the fragment.
 */
class CollectorListCallback extends JsonTaskCallback<PageListDto<Collector>> {
	/**
	 * The fragment whose data and loading dialog this callback updates; it is set once, in the
	 * constructor.
	 */
	final ServiceCollectorFragment fragment;

	CollectorListCallback(ServiceCollectorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(PageListDto<Collector> dataList) {
		handleCollectors(dataList);
	}

	public void handleCollectors(PageListDto<Collector> collectorPageListDto) {
		fragment.onDataReceived(collectorPageListDto);
	}

	@Override
	public void onError(TaskError error) {
		fragment.onLoadError(error);
		fragment.loadingDialog.showError(error);
	}
}
