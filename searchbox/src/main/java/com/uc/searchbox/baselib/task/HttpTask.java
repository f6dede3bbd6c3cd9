/*
 * Base for JSON API requests in which the task itself is the response handler. A subclass
 * implements execute by calling get or post, and supplies the URL and the result type. Response
 * bytes are read as UTF-8 text and decoded into a TaskResponse. A non-zero status becomes a
 * TaskException, and data from a success is cached under mCacheKey when one is set. Outcomes are
 * posted as messages, what 0 for success and 1 for failure, and handleMessage relays them to the
 * TaskCallback, which is dropped after onFinish.
 */
package com.uc.searchbox.baselib.task;

import android.os.Message;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.baselib.http.AsyncHttpClient;
import com.uc.searchbox.baselib.http.AsyncHttpResponseHandler;
import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.io.AppCacheManager;
import com.uc.searchbox.baselib.utils.LibConfigs;
import com.uc.searchbox.baselib.utils.LibLogger;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;

import org.apache.http.Header;

public abstract class HttpTask<S> extends AsyncHttpResponseHandler {
    public static final String TAG = "HttpTask";
    private final AsyncHttpClient httpClient;
    /**
     * Set to null in onFinish, so every later callback method becomes a no-op.
     */
    private TaskCallback<S> responseCallback;
    /**
     * When non-empty, data from a successful reply is saved as JSON under this key; set it before
     * execute.
     */
    protected String mCacheKey;


    public HttpTask(TaskCallback<S> callback) {
        responseCallback = callback;
        httpClient = AsyncHttpClient.getInstance();
    }

    public void setCacheKey(String cacheKey) {
        mCacheKey = cacheKey;
    }

    public abstract void execute(Object tag);

    protected abstract String getPartialUrl();

    protected String getBaseUrl() {
        return null;
    }

    protected String getUrl() {
        String urlBase = getBaseUrl();
        // Joined as is, so the base URL must end exactly where the partial URL begins.
        return urlBase +getPartialUrl();
    }


    protected RequestParams applyCommonParams(RequestParams params) {
        return params;
    }

    protected void get(Object tag, RequestParams params, HashMap<String, String> headers) {
        final RequestParams finalParams = applyCommonParams(params);
        String url = getUrl();
        if (LibConfigs.DEBUG_LOG) {
            // Only the log line builds a query string, using & when the URL already has one; the
            // params still go to the client separately.
            if (url.contains("?")) {
                LibLogger.d(TAG, "Get Request: " + url + "&" + finalParams.toString());
            } else {
                LibLogger.d(TAG, "Get Request: " + url + "?" + finalParams.toString());
            }
        }
        httpClient.get(tag, url, headers, finalParams, this);
    }

    protected void post(Object tag, RequestParams params, HashMap<String, String> headers) {
        final RequestParams FinalParams = applyCommonParams(params);
        String url = getUrl();
        if (LibConfigs.DEBUG_LOG) {
            LibLogger.d(TAG, "Post Request: " + url + ", params: " + FinalParams.toString());
        }
        httpClient.post(tag, url, FinalParams, this);
    }

    protected Type getDeserializeType() {
        // The default decodes data as Object, which Gson fills with its generic maps, lists,
        // strings or numbers; subclasses override this to get a concrete S.
        Type taskResponseType = new TypeToken<TaskResponse<Object>>() {
        }.getType();
        return taskResponseType;
    }

    @Override
    public void onStart() {
        if (responseCallback != null) {
            responseCallback.onStart();
        }
    }

    @Override
    public void onFinish() {
        if (responseCallback != null) {
            responseCallback.onFinish();
            // Cleared so that messages arriving after finish reach no callback and onFinish fires
            // only once.
            responseCallback = null;
        }
    }

    /**
     * Left empty because sendSuccessMessage is overridden and results reach the callback through
     * case 0 of handleMessage.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

    }

    @Override
    protected void handleMessage(Message message) {
        switch (message.what) {
            case 0: // success
                if (responseCallback != null) {
                    responseCallback.onSuccess((S)message.obj);
                }
                break;
            case 1: // failure
                // Only failures that carry a TaskException are handled here; other failure
                // messages go to the base class.
                if (message.obj != null && message.obj instanceof TaskException) {
                    if (responseCallback != null) {
                        responseCallback.onFailure(new Failure("",(TaskException) message.obj));
                    }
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
    public void sendSuccessMessage(int statusCode, Header[] headers, byte[] responseBody) {
        final String text;
        try {
            // A null body gives null text, which Gson decodes to null, so it takes the
            // decode-failure path below.
            text = (responseBody == null ? null : new String(responseBody, "UTF-8"));
            if (LibConfigs.DEBUG_LOG) {
                LibLogger.d(TAG, "Response: " + text);
            }
            processTextInBackground(text);
        } catch (UnsupportedEncodingException e) {
            sendMessage(obtainMessage(1, new TaskException(ErrorCode.SERVER_EXCEPTION,
                    "Encoding response into string failed")));
        }
    }

    protected void processTextInBackground(final String text) {
        Type deserializeType = getDeserializeType();
        final TaskResponse<S> response = GsonHelper.GetCommonGson().fromJson(text, deserializeType);
        if (response == null) {
            sendMessage(obtainMessage(1, new TaskException(ErrorCode.SERVER_EXCEPTION, "Decode Text to json failed")));
        }else {
            if (response.status != ErrorCode.ERROR_NONE) {
                // The server's display message is preferred, so an empty cn_msg with msg "bad
                // sign" gives "bad sign"; a reply with no status field keeps 0 and counts as a
                // success.
                handleServiceException(new TaskException(response.status, TextUtils.isEmpty(response.displayMsg) ? response.msg : response.displayMsg));
            } else {
                /*save cache for Serialized object*/
                handleTaskSuccess(response.data);
                // Caching runs first, so the cache is written before the callback sees the data.
                sendMessage(obtainMessage(0, response.data));
            }
        }
    }

    protected void handleTaskSuccess(S data){
        // Caching is skipped for an empty key or null data.
        if (!TextUtils.isEmpty(mCacheKey) && data != null) {
            String json = GsonHelper.GetCommonGson().toJson(data);
            AppCacheManager.getInstance(LibConfigs.APP_CONTEXT).save(mCacheKey , json);
        }
    }

    protected void handleServiceException(TaskException e) {
        // Overridable hook; the default only posts a failure message.
        sendMessage(obtainMessage(1, e));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (responseCallback != null) {
            // Transport failures reach the callback directly, with the raw Throwable and an empty
            // description.
            responseCallback.onFailure(new Failure("",error));
        }
    }

    @Override
    public void onProgress(int bytesWritten, int totalSize) {
        if (responseCallback != null) {
            responseCallback.onProgress(bytesWritten,totalSize);
        }
    }
}
