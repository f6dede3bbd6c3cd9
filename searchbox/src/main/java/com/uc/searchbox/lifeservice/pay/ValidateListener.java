/*
 * Callback that AmountTextWatcher fires after each amount edit, passing true only for a positive
 * amount.
 */
package com.uc.searchbox.lifeservice.pay;

public interface ValidateListener {
	/**
	 * 输入框文字回调
	 * 
	 * @param validate
	 */
	public void onAmountValidated(boolean validate);
}
