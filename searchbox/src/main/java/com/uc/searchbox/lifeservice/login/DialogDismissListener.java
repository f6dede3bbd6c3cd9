/*
 * Registered on the bind dialog by BindPhoneView.setDialog; dismissing the dialog triggers no
 * action here.
 */
package com.uc.searchbox.lifeservice.login;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
	final BindPhoneView bindPhoneView;

	DialogDismissListener(BindPhoneView view) {
		bindPhoneView = view;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}
}
