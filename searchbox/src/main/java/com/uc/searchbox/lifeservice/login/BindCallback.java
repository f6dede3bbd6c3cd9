/*
 * Handles the bind request result for BindPhoneView: success closes the progress indicator and the
 * bind dialog, then reports true and the stored phone to the listener.
 */
package com.uc.searchbox.lifeservice.login;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;

class BindCallback extends JsonTaskCallback<Integer> {
	final BindPhoneView bindPhoneView;

	BindCallback(BindPhoneView view) {
		bindPhoneView = view;
	}

	@Override
	public void onSuccess(Integer result) {
		onBindSuccess(result);
	}

	public void onBindSuccess(Integer result) {
		bindPhoneView.progressHelper.dismissProgress();
		bindPhoneView.mDialog.dismiss();
		if (bindPhoneView.bindPhoneListener != null) {
			bindPhoneView.bindPhoneListener.onResult(true, bindPhoneView.phone);
		}
	}

	@Override
	public void onError(TaskError error) {
		bindPhoneView.progressHelper.dismissProgress();
		// The bind dialog stays open on error, so the user can retry.
		bindPhoneView.progressHelper.showError(error);
	}
}
