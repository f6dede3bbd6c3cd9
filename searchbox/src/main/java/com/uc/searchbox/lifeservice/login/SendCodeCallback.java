/*
 * Handles the code-send result for BindPhoneView. Success only removes the progress indicator.
 * Failure also stops the countdown and runs onFinish, which unlocks the phone field and allows
 * another request, then shows the error.
 */
package com.uc.searchbox.lifeservice.login;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;

class SendCodeCallback extends JsonTaskCallback<Integer> {
	final BindPhoneView bindPhoneView;

	SendCodeCallback(BindPhoneView view) {
		bindPhoneView = view;
	}

	@Override
	public void onSuccess(Integer result) {
		onCodeSent(result);
	}

	public void onCodeSent(Integer result) {
		bindPhoneView.progressHelper.dismissProgress();
	}

	@Override
	public void onError(TaskError error) {
		bindPhoneView.mCountDownTimer.cancel();
		bindPhoneView.mCountDownTimer.onFinish();

		bindPhoneView.progressHelper.dismissProgress();
		bindPhoneView.progressHelper.showError(error);
	}
}
