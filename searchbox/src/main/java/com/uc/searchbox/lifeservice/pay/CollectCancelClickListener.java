/*
 * Close-button handler for the collect dialog. It only dismisses the dialog and leaves keyboard
 * hiding to the DialogDismissListener registered on the same dialog.
 */
package com.uc.searchbox.lifeservice.pay;

import android.view.View;

import com.uc.searchbox.commonui.dialog.CommonDialog;

final class CollectCancelClickListener implements View.OnClickListener {
	final CommonDialog dialog;
	
	CollectCancelClickListener(CommonDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
