/*
 * Lazily builds one platform X509 trust manager from the default algorithm and the system key
 * store, and hands it out to callers.
 */
package com.taobao.android.ssologinwrapper.remote.httpscer;

import java.security.KeyStore;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The trust manager that checks the servers' certificates: the platform's, once initialized.
 */
public class X509TrustManagerStrategy {
	private static X509TrustManager sTrustManager;

	public static synchronized void initialize() {
		// Once set it is kept; after a failure it stays null, so a later call tries again.
		if (sTrustManager != null) {
			return;
		}
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			// If several X509 managers are returned, the last one wins.
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					sTrustManager = (X509TrustManager) manager;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static synchronized X509TrustManager getX509TrustManager() {
		return sTrustManager;
	}
}
