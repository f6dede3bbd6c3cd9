/*
 * When the dialog is cancelled, cancels the thread pool tasks whose owner is the fragment.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.content.DialogInterface;

import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;

class DialogCancelListener implements DialogInterface.OnCancelListener {
	final ServiceDetailFragment fragment;

	DialogCancelListener(ServiceDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		ThreadPoolManager.getInstance().cancelOwnerTasks(fragment, true);
	}
}
