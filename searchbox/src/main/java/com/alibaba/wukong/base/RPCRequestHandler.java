/*
 * Base RPC handler that adds the auth filter to each request, can schedule a local timeout on the
 * main thread, and passes results to a Callback after logging and tracing them. Subclasses
 * implement convertDo to turn the raw result into the listener's value. onSuccess and onException
 * both cancel a pending timeout runnable, and caught maps an ErrorMessage onto onException.
 */
package com.alibaba.wukong.base;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.auth.AuthFilterProvider;
import com.selrovel.model.ErrorMessage;
import com.selrovel.msgpack.rpc.AbstractRpcHandler;
import com.selrovel.msgpack.rpc.Context;
import com.selrovel.msgpack.rpc.Filter;
import com.selrovel.protocol.core.MessageID;
import com.selrovel.protocol.core.Request;

/**
 * 
 * wrap callback method like onSuccess/onException/convertDo
 *
 */
public abstract class RPCRequestHandler<T, V> extends AbstractRpcHandler<T> {
    protected Callback<V> mListener;
    protected String mid;

    public RPCRequestHandler(Callback<V> listener) {
        this(listener, 0);
    }

    /**
     * localTimeout is in milliseconds, as postDelayed expects; 0 or a negative value schedules no
     * timer. The auth filter is added first.
     */
    public RPCRequestHandler(Callback<V> listener, final long localTimeout) {
        mListener = listener;
        addBeforeFiler(AuthFilterProvider.getFilter());
        if (localTimeout > 0) {
            addBeforeFiler(new Filter() {

                @Override
                public void filter(Context context) {
                    // Here "this" is the anonymous Filter. The timer starts when the filter runs,
                    // not when the handler is built, and is kept in mRunnable so that a result can
                    // cancel it.
                    mRunnable = new TimeoutRunnable(this);
                    mMainHandler.postDelayed(mRunnable, localTimeout);
                }
            });
        }
    }

    /**
     * Converts the rpc result into the value passed to the listener.
     */
    public abstract V convertDo(T data);

    /**
     * Static, so every handler shares one main-looper Handler and the timeouts fire on the UI
     * thread.
     */
    protected static Handler mMainHandler = new Handler(Looper.getMainLooper());

    Runnable mRunnable;

    public void onException(String errCode, String errDesc) {
        mMainHandler.removeCallbacks(mRunnable);

        String url = this.getUrl();
        Log.w("WKLog", "rpc err " + url + " " + errCode + " " + errDesc);
        TraceUtils.errorOnce(
                "[TAG] Rpc err", "[RPC] err " + url + " " + errCode + " " + errDesc, "base");
        if (mListener != null) {
            mListener.onException(errCode, errDesc);
        }
    }

    public void onSuccess(T rpcResult) {
        mMainHandler.removeCallbacks(mRunnable);

        String url = this.getUrl();
        Log.v("WKLog", "rpc succ " + url);
        TraceUtils.infoOnce("[TAG] Rpc succ", "[RPC] succ " + url, "base");
        if (mListener != null) {
            // convertDo runs only when a listener exists.
            mListener.onSuccess(this.convertDo(rpcResult));
        }
    }
    
    @Override
    public void caught(ErrorMessage errMsg, Throwable error) {
        if (errMsg != null) {
            this.onException(errMsg.code, errMsg.reason);
        } else {
            // A missing ErrorMessage is reported with a null code and description, and the
            // Throwable is not forwarded.
            this.onException(null, null);
        }
    }

    /**
     * Creates the message id once, and also stores it as the "mid" request parameter; later calls
     * return the same id.
     */
    public String getMid() {
        if (TextUtils.isEmpty(mid)) {
            mid = MessageID.genMid();
            put("mid", mid);
        }
        return mid;
    }

    /**
     * Returns null when no request builder exists yet.
     */
    public String getUrl() {
        Request.Builder builder = getRequestBuilder();
        return (builder != null) ? builder.url() : null;
    }
}
