/*
 * Empty defaults for error and cancel, so subclasses implement only onLoginSuccess.
 */
package com.uc.searchbox.lifeservice.login;

public abstract class LoginListenerAdapter implements LoginCallback {
	@Override
	public void onLoginError(String errorMsg) {
	}

	@Override
	public void onCancel() {
	}
}
