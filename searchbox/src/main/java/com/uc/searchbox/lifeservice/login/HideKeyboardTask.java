/*
 * Runnable posted with a delay to hide the bind view's keyboard.
 */
package com.uc.searchbox.lifeservice.login;

class HideKeyboardTask implements Runnable {
	final BindPhoneView bindPhoneView;

	HideKeyboardTask(BindPhoneView view) {
		bindPhoneView = view;
	}

	public void run() {
		bindPhoneView.hideKeyboard();
	}
}
