/*
 * Adapts a stream callback into a Future whose completion is tracked by a one-shot latch plus
 * volatile done and cancelled flags. finish, cancel, notifyError and notifyStreamClosed each mark
 * done and release the latch, so whichever arrives first ends the wait. The get methods here throw
 * ExecutionException through awaitResult and getResult, which SyncResult overrides to return a
 * buffered response. retry and restartRequest resend the same request through SpdyEngine with this
 * object as callback, unless it is already done.
 */
package anetwork.channel.anet;

import anetwork.channel.NetworkResult;
import anetwork.channel.entity.NetworkRequest;
import anetwork.channel.entity.RequestContext;
import anetwork.channel.statist.RequestStatistics;
import anetwork.channel.statist.StatUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import mtopsdk.common.util.TBSdkLog;

public class AsyncResult extends ACallback implements Future {

    private static final String TAG = "ANet.AsyncResult";

    /**
     * Has a count of one and is released by whichever completion path runs first; later countDown
     * calls leave it at zero. SyncResult.awaitResult blocks on it.
     */
    protected CountDownLatch doneLatch = new CountDownLatch(1);
    /**
     * Volatile because network callbacks write these flags while other threads read them through
     * isDone or isCancelled.
     */
    protected volatile boolean cancelled = false;
    protected volatile boolean done = false;


    @Override
    public Object get() throws ExecutionException {
        return getResult();
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException {
        return awaitResult(timeout, unit);
    }

    public AsyncResult(NetworkRequest request, RequestContext listener, RequestStatistics requestStatistic) {
        this.request = request;
        this.requestStatistic = requestStatistic;
        this.listener = listener;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public boolean isDone() {
        return done;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            TBSdkLog.i(TAG, getTag(), "[cancel]");
        }
        if (!done) {
            super.finishWithError();
            // A streamId of 0 leaves no stream to reset, so only a warning is logged; the request
            // is still marked done below.
            if (streamId == 0) {
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)) {
                    TBSdkLog.w(TAG, getTag(), "streamId is 0, cannot cancel."); //$NON-NLS-1$
                }
            } else {
                // Reset failures are logged and reported as a network exception with resultCode
                // -222 and exceptionType rt, and cancel still completes.
                try {
                    synchronized (sessionLock) {
                        if (session != null) {
                            // -2005 is the code SyncResult turns into -5 when the stream closes.
                            session.streamReset(streamId, -2005);
                        }
                    }
                } catch (Throwable e) {
                    TBSdkLog.w(TAG, "SPDY cancel failed.", e); //$NON-NLS-1$
                    Map<String, String> extProps = StatUtils.createExceptionProps("SPDY cancel failed.", e, request);
                    if (extProps != null) {
                        extProps.put("resultCode", String.valueOf(-222));
                        extProps.put("host", request.getHost());
                        extProps.put("exceptionType", "rt");
                        RequestStatistics.commitNetworkException(extProps);
                    }
                }
            }
        }
        // here must set done = true
        done = true;
        cancelled = true;
        doneLatch.countDown();
        return true;
    }

    /**
     * These base versions always throw; SyncResult overrides both, so get on a plain AsyncResult
     * never returns a value.
     */
    public NetworkResult awaitResult(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException {
        throw new ExecutionException("NOT SUPPORT", null);
    }

    public NetworkResult getResult() throws ExecutionException {
        throw new ExecutionException("NOT SUPPORT", null);
    }

    @Override
    public void finish() {
        super.finish();
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            long time = System.currentTimeMillis() - startTime;
            TBSdkLog.i(TAG, getTag(), "[doFinish]doFinish time=" + time);
        }
        done = true;
        doneLatch.countDown();
    }

    @Override
    public void retry() {
        if (this.done) {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                TBSdkLog.i(TAG, getTag(), "[retry]task has done,no need retry");
            }
            return;
        }
        super.retry();
        request.increaseRetryTimes();
        SpdyEngine.sendWithDefaultCallback(request, this);
        if (requestStatistic.getStatisticData()!=null) {
            requestStatistic.getStatisticData().retryTime = request.getRetryTimes();
        }
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            TBSdkLog.i(TAG, getTag(), "[retry]重试当前请求:" + request.getRetryTimes());
        }
    }

    @Override
    public void restartRequest() {
        if (this.done) {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                TBSdkLog.i(TAG, getTag(), "task has done,no need redirect");
            }
            return;
        }
        super.restartRequest();
        SpdyEngine.sendWithDefaultCallback(request, this);
        request.increaseRedirectTimes();
        if (requestStatistic.getStatisticData()!=null) {
            requestStatistic.getStatisticData().redirectTime = request.getRedirectTimes();
        }
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            TBSdkLog.i(TAG, getTag(), "[redirect]跳转当前请求:" + request.getRedirectTimes());
        }
    }

    @Override
    public void onDataChunk(int streamId, int length, int dataId, byte[] data) {
        // implement by SyncResult
    }

    @Override
    public void onDataFinished() {
        // implement by SyncResult
    }

    @Override
    public void onResponseHeaders(int status, Map<String, List<String>> headers) {
// implement by SyncResult
    }

    /**
     * Only the first completion signal changes state; a repeated error or close after done does
     * nothing.
     */
    @Override
    public void notifyError(int statusCode) {
        if (!done) {
// error, we release by ourself
            done = true;
            doneLatch.countDown();
        }
    }

    @Override
    public void notifyStreamClosed(int status) {
        if (!done) {
// error, we release by ourself
            done = true;
            doneLatch.countDown();
        }
    }
}
