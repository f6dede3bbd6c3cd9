/*
 * Shared entry point that runs each hot-word download on a new thread, using a fresh HTTP client
 * built here with fixed timeouts.
 */
package com.cyrano.speech.hotword;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;

public class HotwordUpdater {

	HotwordUpdater() {
	}
	
	public static HotwordUpdater getInstance() {
		return HotwordUpdaterHolder.getInstance();
	}
	
	final HttpClient createHttpClient() {
		HttpClient httpClient = new DefaultHttpClient();
		HttpParams params = httpClient.getParams();
		// The connect and socket-read timeouts are both 20000 ms, which is 20 seconds each.
		params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
		params.setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);

		return httpClient;
    }
	
	public void fetchHotwords() {
		// Every call starts a separate thread, so overlapping calls fetch in parallel.
		new Thread(new HotwordFetchTask(this)).start();
	}
	
}
