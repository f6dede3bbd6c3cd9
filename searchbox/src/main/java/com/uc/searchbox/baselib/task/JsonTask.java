/*
 * Runs a GET or POST through the shared HttpRequestClient and turns the JSON envelope reply into a
 * typed callback. On HTTP success the body is decoded as UTF-8 and parsed as a JsonResponse. It is
 * then either cached and posted as message 0 with its data, or posted as message 1 with a
 * TaskException, and handleMessage calls the listener. HTTP failure calls onError directly.
 * Subclasses supply the path and may override the base URL, parameter preparation, response type
 * and error hook.
 */
package com.uc.searchbox.baselib.task;

import android.os.Message;
import android.text.TextUtils;

import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.Logger;
import com.uc.searchbox.baselib.cache.CacheManager;
import com.uc.searchbox.baselib.http.HttpRequestClient;
import com.uc.searchbox.baselib.http.HttpResponseHandler;
import com.uc.searchbox.baselib.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;

import org.apache.http.Header;

public abstract class JsonTask<S> extends HttpResponseHandler {

	private JsonTaskCallback<S> listener;
	private final HttpRequestClient httpClient;
    /**
     * When set and non-empty, cacheData stores each successful payload under this key.
     */
    protected String mCacheKey;

	public JsonTask(JsonTaskCallback<S> listener) {
		this.listener = listener;
		this.httpClient = HttpRequestClient.getInstance();
	}


    public void setCacheKey(String cacheKey) {
        mCacheKey = cacheKey;
    }

    protected void sendGet(Object tag, RequestParams baseParams, HashMap<String, String> headers) {
		// The debug log joins params with & or ? depending on whether the URL already has a query.
		RequestParams params = prepareParams(baseParams);

		String url = getUrl();
		if (AppState.isDebugEnabled()) {
			if(url.contains("?")) {
				Logger.debug("HttpTask", "Get Request: " + url + "&" + params);
			} else {
				Logger.debug("HttpTask", "Get Request: " + url + "?" + params);
			}
		}
		httpClient.get(tag, url, headers, params, this);
	}

	protected void sendPost(Object tag, RequestParams baseParams, HashMap<String, String> headers) {
		RequestParams params = prepareParams(baseParams);

        String url = getUrl();
        Logger.debug("HttpTask", "Post Request: " + url + ", params: " + params);
		httpClient.post(tag, url, params, this);
	}

	protected RequestParams prepareParams(RequestParams baseParams) {
		// Hook for adding common parameters; by default the same object is returned unchanged.
		return baseParams;
	}

	protected abstract String getPath();
    public abstract void deliverResult(Object o);

	protected String getUrl() {
		return getBaseUrl() + getPath();
	}

	protected String getBaseUrl() {
		return null;
	}

	protected Type getResponseType() {
		// Unless overridden, data is typed as Object, so Gson parses it into generic maps, lists,
		// strings, doubles or booleans rather than S.
		return new ResponseTypeToken(this).getType();
	}


    protected void parseResponse(String json) {
        Type type = getResponseType();
        // Gson returns null for a null or empty body, which takes the decode-failure branch, but
        // malformed JSON throws JsonSyntaxException, which is not caught here.
        JsonResponse<S> response =
                GsonProvider.getGson().fromJson(json, type);
        // message 0: success, message 1: failure
        if (response == null) {
            sendMessage(obtainMessage(1,
                     new TaskException(1001, "Decode Text to json failed")));
            return;
        }
        if (response.status != 0) {
            // Uses cn_msg unless it is null or empty. For example, status 5 with cn_msg "" and msg
            // "bad" gives desc "bad".
            TaskException e = new TaskException(response.status,
                    TextUtils.isEmpty(response.cnMsg) ? response.msg : response.cnMsg);
            // The subclass hook runs before the failure message is posted.
            onRequestError(e);
            sendMessage(obtainMessage(1, e));
            return;
        }
        // Caching is done before the success message is posted.
        cacheData(response.data);
        sendMessage(obtainMessage(0, response.data));
    }

    protected void cacheData(S data) {
        // The payload is re-serialized to JSON rather than stored as the raw body.
        if (!TextUtils.isEmpty(mCacheKey) && data != null) {
            String js = GsonProvider.getGson().toJson(data);
            CacheManager.getInstance().put(mCacheKey, js);
        }
    }

	@Override
	public void onRawResponse(int i, Header[] headers, byte[] data) {
        //忽略
	}

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] data) {
        final String responseBody;
        try {
            // A null body stays null, which parseResponse reports as a decode failure.
            responseBody = (data == null ? null : new String(data, "UTF-8"));
            Logger.debug("HttpTask", "Response: " + responseBody);
            parseResponse(responseBody);
        } catch (UnsupportedEncodingException e) {
            sendMessage(obtainMessage(1,
                    new TaskException(1001, "Encoding response into string failed")));
        }
    }

    protected void onRequestError(TaskException e) {

    }

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable error) {
        String stringData = null;
        // The error body is decoded only for the debug log and is never passed to the listener.
        if (AppState.isDebugEnabled() && data != null) {
            try {
                stringData = new String(data, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Logger.debug("HttpTask", "Error Body: " + stringData);
        }
		if(listener != null) {
			listener.onError(new TaskError("", error));
		}
	}

	@Override
	protected void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			if (listener != null) listener.onSuccess((S) message.obj);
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
