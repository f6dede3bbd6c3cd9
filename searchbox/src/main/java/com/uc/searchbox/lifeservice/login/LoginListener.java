/*
 * Receives LoginView's close and login taps; the login tap also passes a context.
 */
package com.uc.searchbox.lifeservice.login;

import android.content.Context;

public interface LoginListener {
	void onCancel();

	void onLoginClick(Context context);
}
