/*
 * Downloads a hot-word list over HTTP on whatever thread runs it, then stores the text and the
 * fetch time in the speech preferences.
 */
package com.cyrano.speech.hotword;

import android.text.TextUtils;

import com.cyrano.speech.recognition.AppConfig;
import com.cyrano.speech.recognition.SpeechPreferences;
import com.cyrano.speech.storage.SpeechFileUtils;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;

class HotwordFetchTask implements Runnable {
	
	final HotwordUpdater updater;
	
	HotwordFetchTask(HotwordUpdater updater) {
		this.updater = updater;
	}
	
	@Override
	public void run() {
		HttpGet httpGet = new HttpGet(AppConfig.getHotWordUrl());
		
		try {
			HttpResponse httpResponse = updater.createHttpClient().execute(httpGet);
			// Only a 200 response is read; other statuses and network errors leave the stored list
			// and refresh time unchanged.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				
				String hotwords = SpeechFileUtils.inputStreamToString(httpResponse.getEntity().getContent());
				
				// inputStreamToString returns null on a read failure, and null or empty bodies are
				// skipped, so a previous list survives.
				if (!TextUtils.isEmpty(hotwords)) {
					SpeechPreferences.getInstance().putLong("refresh time", System.currentTimeMillis())
						.putString("hotwords", hotwords).save();
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

}
