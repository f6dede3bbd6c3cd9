/*
 * Delayed step of LauncherDismissListener. It closes the soft keyboard via the dialog view that
 * the listener holds.
 */
package com.uc.searchbox.lifeservice.pay;

class LauncherHideKeyboardRunnable implements Runnable {
	final LauncherDismissListener dismissListener;

	LauncherHideKeyboardRunnable(LauncherDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	@Override
	public void run() {
		dismissListener.dialogView.hideKeyboard();
	}
}
