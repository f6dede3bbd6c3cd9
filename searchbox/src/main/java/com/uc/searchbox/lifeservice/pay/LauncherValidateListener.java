/*
 * Enables or disables the launcher dialog's button at index 1 as AmountTextWatcher reports the
 * amount valid or not.
 */
package com.uc.searchbox.lifeservice.pay;

import com.uc.searchbox.commonui.dialog.CommonDialog;

final class LauncherValidateListener implements ValidateListener {
	final CommonDialog dialog;
	
	LauncherValidateListener(CommonDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onAmountValidated(boolean validate) {
		dialog.setButtonEnabled(1,
				validate);
	}
}
