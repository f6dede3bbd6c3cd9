/*
 * Background thread that asks the wrapper to invalidate a remote SSO token, so the network call
 * stays off the caller's thread. An IOException is only printed and is not rethrown.
 */
package com.taobao.android.ssologinwrapper;

import com.taobao.android.ssologinwrapper.remote.invalidssotoken.InvalidSsoTokenParam;

import java.io.IOException;

class InvalidTokenThread extends Thread {
	final SsoLoginWrapper wrapper;
	final  InvalidSsoTokenParam tokenParam;
	
	InvalidTokenThread(SsoLoginWrapper wrapper,
			InvalidSsoTokenParam tokenParam) {
		super();
		this.wrapper = wrapper;
		this.tokenParam = tokenParam;
	}

	public void run() {
		try {
			this.wrapper.invalidRemoteSsoToken(this.tokenParam);
		} catch (IOException ioException) {
			ioException.printStackTrace();
		}
	}
}
