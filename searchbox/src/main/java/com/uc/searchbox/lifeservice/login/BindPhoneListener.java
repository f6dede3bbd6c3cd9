/*
 * Receives the outcome of phone binding: a success flag and the phone.
 */
package com.uc.searchbox.lifeservice.login;

public interface BindPhoneListener {
	public void onResult(boolean result, String phone);
}
