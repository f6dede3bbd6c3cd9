/*
 * Close-button handler for the launcher dialog. It only dismisses, and LauncherDismissListener on
 * the same dialog handles hiding the keyboard.
 */
package com.uc.searchbox.lifeservice.pay;

import android.view.View;

import com.uc.searchbox.commonui.dialog.CommonDialog;

final class LauncherCancelClickListener implements View.OnClickListener {
	final CommonDialog dialog;
	
	LauncherCancelClickListener(CommonDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
