/*
 * Listens for chat login events started from a contact tap and routes each one to the fragment
 * held by the ContactClickListener. A sent request reloads the content, hideLoading dismisses the
 * progress, errors go to the content loader, and an account id logs two statistics events.
 */
package com.uc.searchbox.lifeservice.fragment;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.lifeservice.im.ChatLoginListener;

/**
 * Receives chat login events for a contact tap.
 */
class ContactCallback implements ChatLoginListener {
	final ContactClickListener clickListener;

	ContactCallback(ContactClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onRequestSent() {
		// Sending the request reloads the fragment content.
		clickListener.fragment.reloadContent();
	}

	@Override
	public void hideLoading() {
		clickListener.fragment.contentLoader.dismissProgress();
	}

	@Override
	public Object getRequestParam() {
		return clickListener.fragment;
	}

	@Override
	public void onAccountId(long account) {
		// The account value is not used here; only the two labelled statistics events are
		// recorded.
		StatsReportHelper.onEventWithLabel(clickListener.fragment.getActivity(), "View_ServiceDetail_Operate",
				"\u8054\u7cfb");
		StatsReportHelper.onEventWithLabel(clickListener.fragment.getActivity(), "View_Dialogue",
				"\u4ece\u670d\u52a1\u8be6\u60c5\u8054\u7cfb\u8fdb\u5165");
	}

	@Override
	public void onError(TaskError error) {
		clickListener.fragment.contentLoader.showError(error);
	}
}
