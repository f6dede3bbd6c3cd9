package com.taobao.android.ssologinwrapper;

import android.accounts.AuthenticatorException;

import com.taobao.android.sso.SsoManager.UnauthorizedAccessException;

import java.io.IOException;

/**
 * Refreshes the white list in the background. The final catch means no Exception escapes run; each
 * one is printed and dropped.
 */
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
		} catch (UnauthorizedAccessException unauthorizedAccessException) {
			unauthorizedAccessException.printStackTrace();
		} catch (IOException iOException) {
			iOException.printStackTrace();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
