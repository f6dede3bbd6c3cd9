/*
 * Runs the wrapper's white-list update on its own thread. Authenticator, authorization and any
 * other exceptions are printed and swallowed, so the thread ends quietly.
 */
package com.taobao.android.ssologinwrapper;

import android.accounts.AuthenticatorException;

import com.taobao.android.sso.SsoManager$UnauthorizedAccessException;

class WhiteListUpdateThread extends Thread {
	 final SsoLoginWrapper wrapper;
	 
	WhiteListUpdateThread(SsoLoginWrapper wrapper) {
		super();
		this.wrapper = wrapper;
	}

	public void run() {
		try {
			this.wrapper.updateWhiteList();
		} catch (AuthenticatorException authenticatorException) {
			authenticatorException.printStackTrace();
		} catch (SsoManager$UnauthorizedAccessException unauthorizedAccessException) {
			unauthorizedAccessException.printStackTrace();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
