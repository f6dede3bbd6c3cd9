/*
 * Delayed step of DialogDismissListener. It closes the soft keyboard through the dialog view that
 * the listener holds.
 */
package com.uc.searchbox.lifeservice.pay;

class HideKeyboardRunnable implements Runnable {
	final DialogDismissListener dismissListener;

	HideKeyboardRunnable(DialogDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	@Override
	public void run() {
		dismissListener.dialogView.hideKeyboard();
	}
}
