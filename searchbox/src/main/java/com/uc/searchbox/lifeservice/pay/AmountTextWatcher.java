/*
 * Re-validates the amount field after every edit and tells the dialog's ValidateListener whether
 * the text is a positive number.
 */
package com.uc.searchbox.lifeservice.pay;

import android.text.Editable;
import android.text.TextWatcher;

import com.uc.searchbox.baselib.util2.ParseUtils;

class AmountTextWatcher implements TextWatcher {
	final PayDialogView dialogView;
	
	AmountTextWatcher(PayDialogView dialogView) {
		this.dialogView = dialogView;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Nothing is reported until a listener is set. Empty text, text that fails to parse
		// (amount stays 0.0) and values such as "0.00" all report false, while "0.01" reports
		// true.
		if (dialogView.validateListener != null) {
			if (s.length() > 0) {
				double amount = 0.0d;
				try {
					amount = ParseUtils.parseDouble(s.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (amount > 0) {
					dialogView.validateListener.onAmountValidated(true);
				} else {
					dialogView.validateListener.onAmountValidated(false);
				}
			} else {
				dialogView.validateListener.onAmountValidated(false);
			}
		}
	}
}
