/*
 * Sends a POST with a raw byte body and returns the response bytes to a ByteTaskCallback. On HTTP
 * success the body is posted as message 0 with the data, or as message 1 with a TaskException, and
 * handleMessage turns that into onSuccess or onError. On HTTP failure onError is called directly,
 * with no message. Lifecycle calls are forwarded, and the listener is released at finish.
 */
package com.uc.searchbox.baselib.task;

import android.os.Message;

import com.uc.searchbox.baselib.util2.Logger;
import com.uc.searchbox.baselib.http.HttpRequestClient;
import com.uc.searchbox.baselib.http.HttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.Header;

public abstract class BytesTask extends HttpResponseHandler {
	private ByteTaskCallback listener;
	private final HttpRequestClient httpClient;

	public BytesTask(ByteTaskCallback listener) {
		this.listener = listener;
		this.httpClient = HttpRequestClient.getInstance();
	}

	protected void postBytes(Object tag, byte[] params, HashMap<String, String> headers) {
		String url = getUrl();
        Logger.debug("HttpTask", "Post Request: " + url + ", params: " + params);
		// This object is registered as the response handler, so the client's results come back
		// through onSuccess and onFailure below.
		httpClient.postBytes(tag, url, params, this);
	}

	protected abstract String getPath();

	protected String getUrl() {
		// Plain concatenation with no separator added, so the slash must come from the base or the
		// path.
		return getBaseUrl() + getPath();
	}

	protected String getBaseUrl() {
		return null;
	}

	protected void deliverBytes(byte[] data) {
		// message 0: success, message 1: failure
		if(data == null || data.length == 0) {
			sendMessage(obtainMessage(1, new TaskException(1001, "response bytes is null")));
		} else {
			sendMessage(obtainMessage(0, data));
		}
	}

	@Override
	public void onRawResponse(int i, Header[] headers, byte[] data) {
		// 忽略
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] data) {
		try {
			// The UTF-8 decode is only for the log, and the raw bytes are what get delivered.
			Logger.debug("HttpTask", "Response: " + (data == null ? null : new String(data, "UTF-8")));
			deliverBytes(data);
		} catch (UnsupportedEncodingException e) {
			sendMessage(obtainMessage(1, new TaskException(1001, "Encoding response into string failed")));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable error) {
		// Only the throwable reaches the listener, and the status code and body are discarded.
		if(listener != null) {
			listener.onError(new TaskError("", error));
		}
	}

	@Override
	protected void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			if (listener != null) listener.onSuccess((byte[]) message.obj);
			break;
		case 1:
			// Only a TaskException payload maps to onError, and any other what-1 message goes to
			// the base handler.
			if (message.obj != null && message.obj instanceof TaskException) {
				if (listener != null) listener.onError(new TaskError("",
				         (TaskException) message.obj));
			} else {
				super.handleMessage(message);
			}
			break;
		default:
			super.handleMessage(message);
			break;
		}
	}

	@Override
	public void onStart() {
		if (listener != null) listener.onStart();
	}

	@Override
	public void onProgress(int consumedBytes, int totalBytes) {
		if (listener != null) listener.onProgress(consumedBytes, totalBytes);
	}

	@Override
	public void onFinish() {
		if (listener != null) {
			listener.onFinish();
			// Clearing the listener drops any callback that arrives after finish.
			listener = null;
		}
	}
}
