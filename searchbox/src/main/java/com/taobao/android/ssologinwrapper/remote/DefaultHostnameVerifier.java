/*
 * Hostname check for HTTPS connections that defers to the platform's current default verifier.
 */
package com.taobao.android.ssologinwrapper.remote;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class DefaultHostnameVerifier implements HostnameVerifier {
	/**
	 * Kept from the constructor; verify does not use it.
	 */
	final SsoRemoteRequest request;
	
	DefaultHostnameVerifier(SsoRemoteRequest request) {
		super();
		this.request = request;
	}

	/**
	 * Delegates every check to the platform's default hostname verifier.
	 */
	public boolean verify(String host, SSLSession session) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
	}
}
