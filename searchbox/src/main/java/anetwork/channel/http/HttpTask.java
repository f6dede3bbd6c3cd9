/*
 * Runs one network request on a shared thread pool, sending again while a redirect, a retry or a
 * fallback from IP to domain calls for another attempt, and then reports the final status once.
 * submit() hands the task to the executor and arms a 20-second timer. call() runs executeSync(),
 * which sends through ConnectionHelper and builds a NetworkResponse from the last ResponseData.
 * onFinish() is guarded by the finished flag, so the first of the normal end and the timeout
 * reports to statistics and listeners and the other does nothing; a timeout also stops the send
 * loop at its next check.
 */
package anetwork.channel.http;

import android.os.Handler;

import anetwork.channel.NetworkResult;
import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableFuture;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableObject;
import anetwork.channel.aidl.adapter.ParcelableFutureResponse;
import anetwork.channel.delay.DelayTask;
import anetwork.channel.delay.TaskScheduler;
import anetwork.channel.entity.NetworkRequest;
import anetwork.channel.entity.ResponseData;
import anetwork.channel.entity.Task;
import anetwork.channel.util.ExecutorManager;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import mtopsdk.common.util.TBSdkLog;

public class HttpTask extends Task implements Callable {

    /**
     * Set by submit() and read by TimeoutCanceller; it stays null when the executor refused the
     * task.
     */
    Future<NetworkResult> future;
    /**
     * Stays 0 when the task runs without going through submit(), and logWaitTime then skips its
     * wait-time log.
     */
    private volatile long enterQueueTime;
    private volatile long executeTime;
    /**
     * Flips to true at most once, in onFinish; the send loop also reads it, so a finish caused by
     * the timeout stops further attempts.
     */
    private AtomicBoolean finished = new AtomicBoolean(false);
    /**
     * Scheduled by startTimeoutTimer and removed in onFinish, so a request that has already
     * finished does not fire the canceller later.
     */
    private DelayTask timeoutTask = null;
    private final String logTag;

    @Override
    public Object call() {
        return executeTask();
    }

    public HttpTask(NetworkRequest mRequest, ParcelableObject mCookie, Handler mHandler, ParcelableNetworkListener mListener) {
        super(mRequest, mCookie, mHandler, mListener);
        // The derived tag is shared with statistics and the listener controller, so their log
        // lines for this request can be matched.
        logTag = this.generateLogTag(mRequest.getLogTag(), "HttpTask");
        this.statistics.setLogTag(this.logTag);
        this.listenerController.setLogTag(this.logTag);
    }

    public NetworkResult executeTask() {
        return executeSync();
    }

    public NetworkResponse executeSync() {
        logWaitTime();
        ResponseData netReponse = new ResponseData();
        // Each pass sends the request once, and shouldRetry decides whether the loop runs again;
        // for example, a redirect followed by a 200 response takes two passes.
        while (!finished.get()) {
            boolean shouldRetry = false;
            netReponse = ConnectionHelper.sendRequest(request, listenerController, statistics);
            // A redirect costs another pass only when the request follows redirects and
            // canRedirect() still allows one; prepareRedirect() updates the request before the
            // next send.
            if (request.getFollowRedirects() && request.canRedirect() && netReponse.shouldRedirect) {
                request.prepareRedirect();
                shouldRetry = true;
            }
            // A retry is considered only when this pass is not already a redirect, and canRetry()
            // gates it; the retry count is copied into statistics even when no retry is allowed.
            if (!shouldRetry && netReponse.needRetry) {
                if (request.canRetry()) {
                    shouldRetry = true;
                    request.setRetry(false);
                    request.resetForRetry();
                }
                if (statistics.getStatisticData() != null)
                    statistics.getStatisticData().retryTime = request.getRetryTimes();
            }
            // A failed IP request that asks for a domain fallback forces another pass, whatever
            // the retry budget says.
            if (netReponse.degradeToDomain) {
                TBSdkLog.i("ANet.HttpTask", this.logTag, "[sync]ip请求异常，自动降级到域名重试");
                shouldRetry = true;
            }
            // On a mobile network whose APN is cmwap, any further attempt clears the shared
            // cmwapAvailable flag in NetworkStatusHelper.
            if (shouldRetry && NetworkStatusHelper.getNetworkStatus().isMobile() && NetworkStatusHelper.getApn().equals("cmwap")) {
                NetworkStatusHelper.cmwapAvailable = false;
            }
            if (!shouldRetry) {
                break;
            }
        }
        // Reports the httpCode of the last pass; if the timeout has already finished the task,
        // this call does nothing.
        onFinish(netReponse.httpCode);
        NetworkResponse response = new NetworkResponse(netReponse.httpCode, netReponse.responseBody, netReponse.header);
        response.setStatisticData(statistics.getStatisticData());
        return response;
    }

    public ParcelableFuture submit() {
        ThreadPoolExecutor mExecutor = ExecutorManager.getExecutor();
        try {
            // If submit throws, for example on a rejected execution, future stays null and no
            // timer is armed, yet a ParcelableFutureResponse wrapping null is still returned.
            future = mExecutor.submit(this);
            startTimeoutTimer();
        } catch (Exception e) {
            TBSdkLog.w("ANet.HttpTask", "submit task error:", e);
        }
        return new ParcelableFutureResponse(future);
    }


    void onFinish(int code) {
        // compareAndSet makes the report happen once, even when the worker thread and the timeout
        // arrive at the same moment.
        if (finished.compareAndSet(false, true)) {
            if (timeoutTask != null) {
                TaskScheduler.remove(timeoutTask);
            }
            // 这里还是抛出statisticData
            DefaultFinishEvent finishEvent = new DefaultFinishEvent(code, statistics.getStatisticData());
            statistics.onFinish(finishEvent, true);
            listenerController.onFinish(finishEvent);
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable))
                TBSdkLog.d("ANet.HttpTask", this.logTag, "[onFinish] statusCode: " + code);
        }
    }

    /**
     * start timeout task
     */
    public void startTimeoutTimer() {
        enterQueueTime = System.currentTimeMillis();
        if (future != null) {
            timeoutTask = new DelayTask(new TimeoutCanceller(this));
            // 20 * 1000 ms gives 20 seconds from submission, so time spent waiting in the queue
            // counts as well as time spent running.
            TaskScheduler.schedule(timeoutTask, 20 * 1000);
        }
    }


    public void logWaitTime() {
        executeTime = System.currentTimeMillis();
        // Example: with enterQueueTime 1000 and executeTime 1250, the log shows waitTime=250.
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable) && enterQueueTime != 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(" enterQueueTime=").append(enterQueueTime).append(" executeTime=").append(executeTime)
                    .append(" waitTime=").append(executeTime - enterQueueTime).append(" url=").append(request.getUrlString());
            TBSdkLog.d("ANet.HttpTask", logTag, sb.toString());
        }
    }

}
