/*
 * Declares the one-method callback that ConfirmClickListener invokes when a dialog's positive
 * button is clicked.
 */
package com.uc.searchbox.lifeservice.im.util;

public interface ConfirmCallback {

	public void onConfirm();
	
}
