package com.alibaba.wukong.rpc;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.auth.AuthFilterProvider;
import com.selrovel.model.ErrorMessage;
import com.selrovel.msgpack.rpc.AbstractRpcHandler;
import com.selrovel.protocol.core.MessageID;
import com.selrovel.protocol.core.Request$Builder;

/**
 * To concrete RPC API call status handler.
 * <p>
 * Subclasses receive the {@link #onSuccess} and {@link #onException} results,
 * which are forwarded to the wrapped {@link Callback}.
 * 
 * @param <T>
 *            the RPC result type
 */
public abstract class RequestCallback<T> extends AbstractRpcHandler<T> {

    protected Callback<T> mCallback;

    protected String mMid;
    private boolean mMainThread = false;

    public RequestCallback(Callback<T> callback) {
        this(callback, false);
    }



    public RequestCallback(Callback<T> callback, boolean isMainThread) {
        super();
        // The auth filter is added in the constructor, so every request sent through any instance
        // passes it before sending.
        addBeforeFiler(AuthFilterProvider.getFilter());
        mCallback = callback;
        mMainThread = isMainThread;
    }

    /**
     * When RPC succeed to get result, then this callback method will be called.
     * 
     * @param result
     *            RPC return result
     */
    @Override
    public void onSuccess(T result) {
        final String url = getUrl();
        Log.v("WKLog", "rpc succ " + url);
        TraceUtils.infoOnce("[TAG] Rpc succ", "[RPC] succ " + url, "base");
        // When mMainThread is true, the result goes through CallbackUtils. Otherwise the callback
        // is invoked directly on the current thread, and a null callback is skipped.
        if (mMainThread) {
            CallbackUtils.onSuccess(mCallback, result);
        } else {
            if (mCallback != null)
                mCallback.onSuccess(result);
        }
    }

    /**
     * This is exception handler, this method will be called when this RPC
     * fails.
     * 
     * @param code
     *            error code
     * @param errorMessage
     *            error reason
     */
    public void onException(String code, String errorMessage) {
        final String url = getUrl();
        Log.w("WKLog", "rpc err " + url + " " + code + " " + errorMessage);
        TraceUtils.errorOnce("[TAG] Rpc err", "[RPC] err " + url + " " + code + " " + errorMessage,
                "base");
        if (mMainThread) {
            CallbackUtils.onException(mCallback, code, errorMessage);
        } else {
            if (mCallback != null)
                mCallback.onException(code, errorMessage);
        }
    }

    @Override
    public void caught(ErrorMessage errorMessage, Throwable t) {
        // With a server ErrorMessage, its code and reason are forwarded. Any other failure becomes
        // the fixed code "101001" with "UNKNOWN_ERR", and the Throwable is dropped.
        if (errorMessage != null) {
            // rpc error
            onException(errorMessage.code, errorMessage.reason);
        } else {
            // other error
            onException("101001", "UNKNOWN_ERR");
        }
    }

    /**
     * Return transfer message id, generating it and putting it into the request on first use.
     * 
     * @return MID
     */
    public String getMid() {
        // The mid is generated and put into the request only on first use. Later calls return the
        // same value.
        if (TextUtils.isEmpty(mMid)) {
            mMid = MessageID.genMid();
            put("mid", mMid);
        }
        return mMid;
    }

    /**
     * Returns null when there is no request builder, so the log lines then show "null" as the url.
     */
    public String getUrl() {
        Request$Builder requestBuilder = getRequestBuilder();
        if (requestBuilder != null) {
            return requestBuilder.url();
        }
        return null;
    }
}
