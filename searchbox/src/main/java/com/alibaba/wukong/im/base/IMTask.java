/*
 * Runs one RPC as a pipeline and reports the outcome on the main thread. start() submits work to
 * the executor: onBeforeRpc builds the parameters, and onExecuteRpc sends them with an internal
 * callback. When needAfterRpc is set, results go back to the executor so onAfterRpc can
 * post-process them. Each result is wrapped in RPCResult and passed to postEvent, which posts it
 * to the caller's callback through the main handler. Once a 408 error has been posted, mTimeout
 * stays true and every later result is dropped.
 */
package com.alibaba.wukong.im.base;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.TraceUtils;
import com.alibaba.wukong.im.TraceWrapper;

import java.util.concurrent.Executor;

public abstract class IMTask<V, T> {

    /**
     * Carries one outcome to the main thread. mRpcResult is set only on success, and mErrCode and
     * mErrDesc only on failure. mTimeout records whether a 408 had already been posted when this
     * result was built.
     */
    public class RPCResult {
        public boolean mIsSuccess;

        public T mRpcResult;

        public String mErrCode;

        public String mErrDesc;

        public boolean mTimeout;
    }

    Callback<? super T> mListener;
    Executor mExecutor;

    /**
     * Shared by all tasks. Every success, error and progress report to the caller's listener goes
     * through this main-looper handler.
     */
    static Handler mMainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * Written from callback or executor threads and read in postEvent, hence volatile. It only
     * ever changes from false to true.
     */
    volatile boolean mTimeout = false;
    /**
     * When true, results pass through mExecutor and onAfterRpc before posting. When false, they
     * are posted directly from the RPC callback thread.
     */
    boolean mNeedAfterRpc;

    /**
     * Runs on the main thread and delivers a result as onSuccess or onException. If mListener is
     * null, the result is discarded.
     */
    class EventPoster implements Runnable {

        private RPCResult mResult;

        public EventPoster(RPCResult result) {
            mResult = result;
        }

        @Override
        public void run() {
            if (mResult.mIsSuccess) {
                if (mListener != null) {
                    @SuppressWarnings("unchecked")
                    T result = mResult.mRpcResult;
                    mListener.onSuccess(result);
                }
            } else {
                if (mListener != null) {
                    mListener.onException(mResult.mErrCode, mResult.mErrDesc);
                }
            }
        }
    }

    public IMTask(Callback<? super T> listener, boolean needAfterRpc, Executor executor) {
        mNeedAfterRpc = needAfterRpc;
        mListener = listener;
        mExecutor = executor;
    }

    /**
     * Returns at once, and all pipeline work runs on mExecutor. The trace wraps the submitted
     * runnable and is ended here right after submission.
     */
    public void start() {
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] IMTask");
            mExecutor.execute(trace.wrapRunnable(new Runnable() {
                @Override
                public void run() {
                    final V mRpcResult = onBeforeRpc();

                    Callback<T> listener = new Callback<T>() {

                        @Override
                        public void onProgress(final T data, final int progress) {
                            // Progress goes straight to the main handler and skips postEvent, so
                            // mTimeout never suppresses it.
                            mMainThreadHandler.post(new Runnable() {
                                public void run() {
                                    if (mListener != null) {
                                        mListener.onProgress(data, progress);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onSuccess(final T data) {
                            if (mNeedAfterRpc) {
                                TraceWrapper trace = null;
                                try {
                                    trace = TraceUtils.startTrace("[TAG] IMTask suc");
                                    mExecutor.execute(trace.wrapRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            RPCResult result = new RPCResult();
                                            result.mIsSuccess = true;
                                            result.mRpcResult = data;
                                            // mTimeout is sampled when the result is built.
                                            // postEvent checks the flag again before posting.
                                            result.mTimeout = mTimeout;

                                            result = onAfterRpc(result);

                                            postEvent(result);
                                        }
                                    }));
                                } finally {
                                    TraceUtils.endTrace(trace);
                                }
                            } else {
                                RPCResult result = new RPCResult();
                                result.mIsSuccess = true;
                                result.mRpcResult = data;
                                result.mTimeout = mTimeout;

                                postEvent(result);
                            }
                        }

                        @Override
                        public void onException(final String code, final String reason) {
                            if (mNeedAfterRpc) {
                                TraceWrapper trace = null;
                                try {
                                    trace = TraceUtils.startTrace("[TAG] IMTask exp");
                                    mExecutor.execute(trace.wrapRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            RPCResult result = new RPCResult();
                                            result.mIsSuccess = false;
                                            result.mErrCode = code;
                                            result.mErrDesc = reason;
                                            result.mTimeout = mTimeout;

                                            result = onAfterRpc(result);

                                            // Posting and then setting the flag under the task
                                            // lock lets the 408 error itself reach the listener
                                            // while dropping anything posted afterwards. Example:
                                            // a local timeout reports 408 after 5 s and the
                                            // listener receives that error. A reply that arrives
                                            // at 6 s then finds mTimeout true and is discarded.
                                            synchronized (IMTask.this) {
                                                postEvent(result);

                                                if ("408".equals(code)) {
                                                    mTimeout = true;
                                                }
                                            }
                                        }
                                    }));
                                } finally {
                                    TraceUtils.endTrace(trace);
                                }
                            } else {
                                RPCResult result = new RPCResult();
                                result.mIsSuccess = false;
                                result.mErrCode = code;
                                result.mErrDesc = reason;
                                result.mTimeout = mTimeout;

                                // Same rule as the after-RPC path: the 408 error is posted first,
                                // then the flag blocks later results.
                                synchronized (IMTask.this) {
                                    postEvent(result);

                                    if ("408".equals(code)) {
                                        mTimeout = true;
                                    }
                                }
                            }
                        }

                    };

                    onExecuteRpc(mRpcResult, listener);
                }
            }));
        } finally {
            TraceUtils.endTrace(trace);
        }
    }

    /**
     * Synchronized on the task, so the timeout check and the post cannot interleave with the 408
     * flag update.
     */
    final synchronized void postEvent(RPCResult result) {
        if (!mTimeout) {
            mMainThreadHandler.post(new EventPoster(result));
        }
    }

    /**
     * The default supplies null parameters. Overrides build the request on the executor thread.
     */
    public V onBeforeRpc() {
        return null;
    }

    /**
     * Called on mExecutor only when needAfterRpc is set. It may change or replace the result
     * before it is posted.
     */
    public RPCResult onAfterRpc(RPCResult rpcResult) {
        return rpcResult;
    }

    /**
     * The implementation must eventually call the callback's onSuccess or onException, or nothing
     * reaches the listener.
     */
    public abstract void onExecuteRpc(V rpcParmas, Callback<T> callback);
}
