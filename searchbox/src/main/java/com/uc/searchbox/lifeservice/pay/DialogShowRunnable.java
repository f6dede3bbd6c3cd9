/*
 * Posted by PayDialogView 100 ms after setup to bring up the soft keyboard.
 */
package com.uc.searchbox.lifeservice.pay;

class DialogShowRunnable implements Runnable {
	final PayDialogView dialogView;

	DialogShowRunnable(PayDialogView dialogView) {
		this.dialogView = dialogView;
	}

	@Override
	public void run() {
		dialogView.showKeyboard();
	}
}
