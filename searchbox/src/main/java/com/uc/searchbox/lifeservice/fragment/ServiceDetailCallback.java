/*
 * Applies a loaded service detail to the fragment: it stores the service, binds the service and
 * provider views, optionally scrolls to the comments, and on the first result removes the state
 * view and shows the bottom bar. Errors show the off-shelf view for status 2008 or an offline
 * service, and otherwise show the state view's error.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.view.View;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.baselib.task.TaskException;
import com.uc.searchbox.engine.dto.service.Service;

class ServiceDetailCallback extends JsonTaskCallback<Service> {
	final ServiceDetailFragment fragment;
	final boolean reload;

	ServiceDetailCallback(ServiceDetailFragment fragment, boolean scrollToComment) {
		this.fragment = fragment;
		this.reload = scrollToComment;
	}

	@Override
	public void onSuccess(Service result) {
		handleServiceDetail(result);
	}

	public void handleServiceDetail(Service result) {
		fragment.service = result;
		if (!fragment.detailDisabled) {
			fragment.detailDisabled = true;
		}
		fragment.bindService(fragment.rootView, fragment.service);
		fragment.bindProvider(fragment.rootView, fragment.service);
		// reload holds the constructor's scrollToComment argument.
		if (reload) {
			fragment.scrollToComments();
		}
		// stateView is set to null after it is hidden, so this block runs only on the first
		// successful load.
		if (fragment.stateView != null) {
			fragment.stateView.setVisibility(View.GONE);
			fragment.stateView = null;
			if (fragment.emptyView2 != null) {
				fragment.setEmptyView(fragment.emptyView2);
			}
			fragment.setBottomBarVisible(true);
		}
	}

	@Override
	public void onError(TaskError error) {
		if (error.getException() instanceof TaskException
				&& ((TaskException)error.getException()).status == 2008) {
			fragment.showOffShelf();
		} else if (fragment.serviceOffline) {
			fragment.showOffShelf();
		} else {
			if (fragment.stateView != null) {
				fragment.stateView.showError();
			}
		}
	}
}
