/*
 * Posted from setupViews to show the keyboard for the bind view's phone field.
 */
package com.uc.searchbox.lifeservice.login;

class ShowKeyboardTask implements Runnable {
	final BindPhoneView bindPhoneView;

	ShowKeyboardTask(BindPhoneView view) {
		bindPhoneView = view;
	}

	@Override
	public void run() {
		bindPhoneView.showKeyboard();
	}
}
