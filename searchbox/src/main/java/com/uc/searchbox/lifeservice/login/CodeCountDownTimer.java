/*
 * Drives the code-button countdown for BindPhoneView. Each tick writes the remaining seconds; the
 * finish clears codeSending, restores the button label and background, and unlocks and focuses the
 * phone field.
 */
package com.uc.searchbox.lifeservice.login;

import android.os.CountDownTimer;
import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;

class CodeCountDownTimer extends CountDownTimer {
	final BindPhoneView bindPhoneView;

	CodeCountDownTimer(BindPhoneView view, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		bindPhoneView = view;
	}

	public void onTick(long millisUntilFinished) {
		// Integer division truncates, so 42500 ms remaining shows "42s".
		bindPhoneView.codeButton.setText(millisUntilFinished / 1000 + "s");
	}

	public void onFinish() {
		bindPhoneView.codeSending = false;

		bindPhoneView.codeButton.setText(bindPhoneView.getContext().getString(LifeServiceStringIds.user_get_code));
		bindPhoneView.codeButton.setBackgroundResource(DrawableResources.login_button_bg);
		bindPhoneView.phoneEdit.setFocusable(true);
		bindPhoneView.phoneEdit.setFocusableInTouchMode(true);
		bindPhoneView.phoneEdit.requestFocus();

	}
}
