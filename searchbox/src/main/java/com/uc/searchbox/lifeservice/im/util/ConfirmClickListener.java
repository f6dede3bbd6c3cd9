/*
 * Adapts a ConfirmCallback to a dialog button listener: every click calls onConfirm, ignoring
 * which button was pressed and which dialog it came from.
 */
package com.uc.searchbox.lifeservice.im.util;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

	final ConfirmCallback callback;

	ConfirmClickListener(ConfirmCallback callback) {
		this.callback = callback;
	}

	public void onClick(DialogInterface dialog, int which) {

		callback.onConfirm();
	}

}
