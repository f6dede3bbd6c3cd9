/*
 * When the collect dialog closes, this posts HideKeyboardRunnable on the amount field with a 50 ms
 * delay to close the soft keyboard.
 */
package com.uc.searchbox.lifeservice.pay;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
	final PayDialogView dialogView;
	
	DialogDismissListener(PayDialogView dialogView) {
		this.dialogView = dialogView;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		dialogView.getAmountEt().postDelayed(new HideKeyboardRunnable(this),
				50);
	}
}
