/*
 * Base RPC handler that logs each outcome, converts the raw reply with convertDo and forwards it
 * to the caller's callback. Every request gets the shared before-filter. A positive
 * localTimeoutMillis also adds a filter that schedules a 408 REQUEST_TIMEOUT_ERR report on the
 * main handler, and onSuccess or onException cancels it. caught maps transport errors onto
 * onException.
 */
package com.alibaba.wukong.im.base;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.TraceUtils;
import com.selrovel.model.ErrorMessage;
import com.selrovel.msgpack.rpc.AbstractRpcHandler;
import com.selrovel.msgpack.rpc.Context;
import com.selrovel.msgpack.rpc.Filter;
import com.selrovel.protocol.core.MessageID;
import com.selrovel.protocol.core.Request;

public abstract class RPCRequestHandler<T, V> extends AbstractRpcHandler<T> {

    protected Callback<V> mListener;

    Runnable mRunnable;

    protected static Handler mMainHandler = new Handler(Looper.getMainLooper());

    protected String mid;

    abstract public V convertDo(T rpcResult);

    public RPCRequestHandler(Callback<V> listener) {
        this(listener, 0);
    }

    /**
     * Example: with 5000 the timer starts when the filters run, and if no reply has arrived 5 s
     * later the listener gets onException("408", ...). With 0 or less no timer is set, and only
     * the request timeout from the shared filter applies.
     */
    public RPCRequestHandler(Callback<V> listener, final long localTimeoutMillis) {
        mListener = listener;

        addBeforeFiler(RequestBeforeFilter.getBeforeFilter());
        if (localTimeoutMillis > 0) {
            addBeforeFiler(new Filter() {
                @Override
                public void filter(Context context) {
                    mRunnable = new Runnable() {
                        @Override
                        public void run() {
                            onException("408", "REQUEST_TIMEOUT_ERR");
                        }
                    };

                    mMainHandler.postDelayed(mRunnable, localTimeoutMillis);
                }
            });
        }
    }

    /**
     * 网络错误
     */
    public void onException(String code, String reason) {
        // Cancelling the pending timeout first keeps the listener from also receiving a local 408
        // after this outcome.
        mMainHandler.removeCallbacks(mRunnable);

        String url = getUrl();

        Log.w("WKLog", "rpc err " + url + " " + code + " " + reason);

        TraceUtils.error("[TAG] Rpc err", "[RPC] " + url + " err " + code + " " + reason);

        if (mListener != null) {
            mListener.onException(code, reason);
        }
    }

    @Override
    public void onSuccess(T data) {
        mMainHandler.removeCallbacks(mRunnable);

        String url = getUrl();

        Log.v("WKLog", "rpc succ " + url);

        TraceUtils.info("[TAG] Rpc succ", "[RPC] succ " + url);

        if (mListener != null) {
            // convertDo runs on the callback thread before the listener sees the value.
            mListener.onSuccess(convertDo(data));
        }
    }

    @Override
    public void caught(ErrorMessage error, Throwable t) {
        if (error != null) {
            onException(error.code, error.reason);
        } else {
            // Without an error message, both code and reason passed on are null.
            onException(null, null);
        }
    }

    /**
     * Generates the message id on the first call and adds it to the request under "mid". Later
     * calls return the same id.
     */
    public String getMid() {
        if (TextUtils.isEmpty(mid)) {
            mid = MessageID.genMid();
            put("mid", mid);
        }
        return mid;
    }

    /**
     * Returns null when there is no request builder, and the log lines then print it as null.
     */
    public String getUrl() {
        String url = null;

        Request.Builder builder = getRequestBuilder();

        if (builder != null) {
            url = builder.url();
        }

        return url;
    }
}
