/*
 * When the launcher dialog is dismissed, this posts LauncherHideKeyboardRunnable on the amount
 * field with a 50 ms delay to hide the soft keyboard.
 */
package com.uc.searchbox.lifeservice.pay;

import android.content.DialogInterface;

final class LauncherDismissListener implements DialogInterface.OnDismissListener {
	final PayDialogView dialogView;
	
	LauncherDismissListener(PayDialogView dialogView) {
		this.dialogView = dialogView;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		dialogView.getAmountEt().postDelayed(new LauncherHideKeyboardRunnable(this),
				50);
	}
}
