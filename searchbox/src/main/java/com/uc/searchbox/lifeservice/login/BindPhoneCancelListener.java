package com.uc.searchbox.lifeservice.login;

import android.content.DialogInterface;
import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;

/**
 * Runs when the bind progress dialog is cancelled. It cancels thread pool tasks owned by the
 * bind phone view.
 */
class BindPhoneCancelListener implements DialogInterface.OnCancelListener {
	final BindPhoneView bindPhoneView;

	BindPhoneCancelListener(BindPhoneView view) {
		bindPhoneView = view;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		ThreadPoolManager.getInstance().cancelOwnerTasks(bindPhoneView, true);
	}
}
