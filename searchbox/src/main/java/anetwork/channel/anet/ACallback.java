/*
 * Receives the SPDY session and stream callbacks for one request and turns them into statistics,
 * listener events and calls to the abstract hooks that subclasses implement. Stream callbacks are
 * filtered by the request id set in start. Session failures and stream closes are classified as
 * finish, degrade or retry: degrade hands the request to listener.onDegrade, retry resets
 * per-attempt state, and finish reports through notifyFinish. A volatile finished flag, set once
 * finish, degrade or a degrade redirect takes over, makes later stream callbacks return early.
 * Most callbacks are synchronized on this instance, with finishLock guarding the single onFinish
 * call and sessionLock guarding session clearing.
 */
package anetwork.channel.anet;

import anet.channel.entity.EventType;
import anet.channel.strategy.StrategyCenter;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.degrade.cache.SpdyDegradeCache;
import anetwork.channel.delay.DelayTask;
import anetwork.channel.delay.TaskScheduler;
import anetwork.channel.entity.NetworkRequest;
import anetwork.channel.entity.RequestContext;
import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.http.NetworkStatusHelper.NetworkStatus;
import anetwork.channel.ssl.SslListener;
import anetwork.channel.statist.RequestStatistics;
import anetwork.channel.statist.SpdyStatistics;
import anetwork.channel.statist.StatUtils;
import anetwork.channel.util.ByteArrayData;
import anetwork.channel.util.HostUtils;
import anetwork.channel.util.SpdyByteArrayData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;

import org.android.spdy.SpdyByteArray;
import org.android.spdy.SpdySession;
import org.android.spdy.Spdycb;
import org.android.spdy.SuperviseConnectInfo;
import org.android.spdy.SuperviseData;
import org.android.spdy.TnetStatusCode;

public abstract class ACallback implements SessionCallback, SslListener, Spdycb {
    /**
     * Wraps a TimeoutTask bound to this callback; start schedules it, and headers, stream close,
     * session failure, reset and onSubmitError cancel it, while notifyFinish removes it from the
     * scheduler.
     */
    public DelayTask timeoutTask;

    /**
     * Boxed volatile flag that unboxes at each check; once true, the send, header, data and close
     * callbacks return early and notifyFinish no longer calls the listener.
     */
    private volatile Boolean finished;
    /**
     * Number of payloads handed to the listener, incremented before each delivery so the first
     * index is 1; for gzip responses it stays 0 until the final chunk.
     */
    private int mIndex;
    /**
     * Trace stream from requestStatistic, created on the first data chunk, fed every delivered
     * payload and concluded on the final chunk.
     */
    private ByteArrayOutputStream responseStream;
    /**
     * Buffers compressed chunks until the final one; closeGzipStream closes and nulls it.
     */
    private ByteArrayOutputStream gzipStream;
    private boolean gzipEncoded = false;

    protected long streamId = 0;
    /**
     * -1 until headers are parsed; error paths overwrite it with negative codes such as -5, -9,
     * -10, -11 or -13 before notifyFinish.
     */
    protected int statusCode;

    protected NetworkRequest request;
    protected RequestContext listener;
    protected SpdySession session;
    protected RequestStatistics requestStatistic;

    /**
     * -1 until headers supply a length; reset sets it to 0.
     */
    protected int contentLength = -1;

    /**
     * Set by start; the connect log subtracts it from the callback time.
     */
    public long startTime = 0;

    /**
     * Token sent as user data with the submitted stream; isRequestMatch compares each stream
     * callback's user data against it.
     */
    protected Object requestId = null;

    /**
     * Makes the check-and-set of finished in notifyFinish atomic, so the listener's onFinish fires
     * once.
     */
    protected Object finishLock = new Object();

    /**
     * Held by clearSession while it nulls the session.
     */
    public Object sessionLock = new Object();

    public ACallback() {
        timeoutTask = new DelayTask(new TimeoutTask(this));
        finished = false;
        responseStream = null;
        statusCode = -1;
    }

    /**
     * Connect statistics and the CONNECTED strategy event are recorded only when connectInfo is
     * present, with TCP link time as connectTime plus handshakeTime, e.g. 40 + 60 = 100. This
     * callback checks neither finished nor the request id.
     */
    public synchronized void spdySessionConnectCB(SpdySession session, SuperviseConnectInfo connectInfo) {
        String tag = getTag();
        TBSdkLog.i("ANet.ACallback", tag, "[spdySessionConnectCB]");
        long cur = System.currentTimeMillis();
        if (connectInfo != null) {
            requestStatistic.onConnected();
            requestStatistic.onTcpLinked(connectInfo.connectTime + connectInfo.handshakeTime);
            SpdyStatistics.onConnect(session, request.getHost(), request.getPort());
            StrategyCenter.getInstance().notifyEvent(request.getHost(), request.getConnStrategy(), EventType.CONNECTED, null);
        }
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {

            // -time is measured from start, doCallbackTime is the time spent inside this callback
            // so far.
            long end = System.currentTimeMillis();
            StringBuilder info = new StringBuilder(100);
            info.append("[spdySessionConnectCB]");
            info.append("-time=").append(cur - startTime);
            info.append(";    doCallbackTime=").append(end - cur);
            info.append(";    ");
            if (connectInfo != null) {
                info.append("connect_time=").append(connectInfo.connectTime).append(";");
            }
            info.append("session=").append(session);
            TBSdkLog.d("ANet.ACallback", tag, info.toString());
        }
    }

    public synchronized void spdyPingRecvCallback(SpdySession session, long pingId, Object pingCBuserData) {
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            TBSdkLog.i("ANet.ACallback", getTag(), "[spdyPingRecvCallback]");
        }
    }

    /**
     * Commits one network exception carrying the error code, host, ip and port; nothing is
     * committed when createExceptionArgs yields null.
     */
    private void reportSessionFailed(int errorCode, final String host, String ip, String port) {
        Map<String, String> exceptionArgs = StatUtils.createExceptionArgs("spdy session failed error.", null, request);
        if (exceptionArgs != null) {
            exceptionArgs.put("resultCode", String.valueOf(errorCode));
            exceptionArgs.put("exceptionType", "nw");
            exceptionArgs.put("ip", ip);
            exceptionArgs.put("port", port);
            exceptionArgs.put("host", host);
            RequestStatistics.commitNetworkException(exceptionArgs);
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d("ANet.ACallback", getTag(), "[utOnSessionFailed] commit Network Exception args=" + exceptionArgs);
            }
        }
    }

    /**
     * The session is cleared, the timeout cancelled, the failure reported and CONNECT_FAIL sent to
     * the strategy center before the finished check, so these happen even for a request already
     * handed off.
     */
    public synchronized void spdySessionFailedError(SpdySession session, int error, Object customInfo) {
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            TBSdkLog.i("ANet.ACallback", getTag(), "[spdySessionFailedError] ERROR:" + error);
        }
        clearSession();
        timeoutTask.cancel();
        reportSessionFailed(error, request.getHost(), request.getIp(), request.getPort());
        StrategyCenter.getInstance().notifyEvent(request.getHost(), request.getConnStrategy(), EventType.CONNECT_FAIL, null);
        if (finished) {
            return;
        }
        requestStatistic.appendSessionClosed(error + "");
        // -11 is the outcome unless a branch below replaces it.
        statusCode = -11;
        // With no network, degrade and retry are skipped and the request finishes with -11.
        if (NetworkStatusHelper.getStatus() == NetworkStatus.NO) {
            notifyError(error);
            notifyFinish(statusCode);
        } else {
            ErrorType errorType = classifySessionError(error);
            request.setStatisticData(requestStatistic.getStatisticData());
            // Degrade when the error calls for it, or when it calls for a retry but none is left;
            // onDegrade is asked only in those cases and must accept, after which finished blocks
            // further callbacks.
            if ((errorType == ErrorType.degrade || (errorType == ErrorType.retry && !request.canRetry()))
                && listener.onDegrade(error, request.getHost(), request.getIp(), request.getDegradeInfo())) {
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                    TBSdkLog.i("ANet.ACallback", "[spdySessionFailedError]degrade successfully.");
                }
                finished = true;
                requestStatistic.checkDegrade();
                return;
            } else if ((errorType == ErrorType.degrade || errorType == ErrorType.retry) && request.canRetry()) {
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                    TBSdkLog.i("ANet.ACallback", "[spdySessionFailedError]degrade fail. retry");
                }
                retry();
                return;
            } else {
                // Finish-type errors, or no retry left and degrade refused: the raw error -3500
                // becomes -13 with an exception commit, -2005 becomes -5, and anything else keeps
                // -11.
                notifyError(error);
                if (error == -3500) {
                    statusCode = -13;
                    requestStatistic.commitException(statusCode, "SPDY SSL failed.", null);
                } else if (error == -2005) {
                    statusCode = -5;// 本地取消
                }
                notifyFinish(statusCode);
            }
        }
    }

    @Override
    public void onSessionEvent(ASessionCallbackParam params) {
        if (params != null) {
            if (params.methodId == ASessionCallbackParam$MethodID.SPDYPINGRECVCALLBACK) {
                spdyPingRecvCallback(params.session, params.pingId, params.sessionUserData);
            } else if (params.methodId == ASessionCallbackParam$MethodID.SPDYSESSIONCONNECTCB) {
                spdySessionConnectCB(params.session, params.connectInfo);
            } else if (params.methodId == ASessionCallbackParam$MethodID.SPDYSESSIONFAILEDERROR) {
                spdySessionFailedError(params.session, params.error, params.sessionUserData);
            }
        }
    }

    @Override
    public void spdyRequestRecvCallback(SpdySession session, long streamId, Object rpcCBuserData) {
    }

    @Override
    public synchronized void spdyDataSendCallback(SpdySession session, boolean isSendSuccess, long streamId,
                                                  int length, Object dataCBuserData) {
        // Marks the send end only for this request's stream while it is unfinished.
        if (isRequestMatch(dataCBuserData)) {
            if (finished) {
                return;
            }
            requestStatistic.markSendEnd();
        }
    }

    @Override
    public synchronized void spdyOnStreamResponse(SpdySession session, long streamId,
                                                  Map<String, List<String>> responseHeaders, Object streamCbuserData) {
        String tag = getTag();
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            TBSdkLog.i("ANet.ACallback", tag, "[spdyOnStreamResponse]headers：" + responseHeaders);
        }
        if (isRequestMatch(streamCbuserData)) {
            // The timeout is cancelled on any matching header, even when finished is already set.
            timeoutTask.cancel();
            if (finished) {
                return;
            }
            statusCode = ResponseUtils.parseStatusCode(responseHeaders);
            // A non-null URL means the headers describe a redirect; it is applied to the request
            // before either branch runs.
            URL url = ResponseUtils.getRedirectUrl(request, statusCode, responseHeaders);
            requestStatistic.traceResponse(statusCode, responseHeaders);
            boolean ok = false;
            if (url != null) {
                boolean sameProtocol = url.getProtocol().equalsIgnoreCase(request.getUrl().getProtocol());
                boolean shouldDegrade = SpdyDegradeCache.shouldDegradeUrl(url,
                    HostUtils.isHttpsUrl(request.getUrl().toString()));
                request.setUrl(url);
                // Same protocol and no degrade entry restarts on this channel, which resets state
                // and clears the request id; e.g. https redirected to http differs in protocol, so
                // it goes to the degrade redirect instead.
                if (!shouldDegrade && sameProtocol) { // 重试
                    restartRequest();
                } else {
                    // Hands the redirect to the listener and sets finished so the rest of this
                    // stream is ignored.
                    finished = true;
                    request.markRedirected();
                    request.setStatisticData(requestStatistic.getStatisticData());
                    listener.onDegradeRedirect();// 用来跳转
                    if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                        TBSdkLog.i("ANet.ACallback", tag, "[spdyOnStreamResponse]使用http协议跳转:" + request.getUrlString());
                    }
                }
            } else {
                ok = true;
            }
            // Only a non-redirect response reaches here; listener.onResponseCode runs before the
            // subclass hook.
            if (ok) {
                // 获取返回头的内容长度
                contentLength = ResponseUtils.parseContentLength(responseHeaders);
                this.gzipEncoded = ResponseUtils.isGzip(responseHeaders);
                this.streamId = streamId;
                ResponseUtils.handleHeaders(request.getUrl().toString(), responseHeaders, tag);
                requestStatistic.onResponseCode(statusCode, responseHeaders);
                listener.onResponseCode(statusCode, responseHeaders);
                this.onResponseHeaders(statusCode, responseHeaders);
            }
        }
    }

    @Override
    public synchronized void spdyDataChunkRecvCB(SpdySession session, boolean bFin, long streamId, SpdyByteArray chunk,
                                                 Object chunkCBuserData) {
        String tag = getTag();
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {

            StringBuilder sbMsg = new StringBuilder("[spdyDataChunkRecvCB]");
            sbMsg.append("streamId=").append(streamId)
                .append(";len=").append(chunk.getDataLength())
                .append(";fin=").append(bFin)
                .append(";bGzip=").append(gzipEncoded)
                .append(";index=").append(mIndex)
                .append(";").append(System.getProperty("line.separator"));
            // Debug output decodes the chunk with the platform charset; a null byte array is
            // logged as null.
            if (chunk.getByteArray() != null) {
                sbMsg.append("data=").append(new String(chunk.getByteArray(), 0, chunk.getDataLength()));
            } else {
                sbMsg.append("data=null");
            }

            TBSdkLog.d("ANet.ACallback", tag, sbMsg.toString());
        }
        if (isRequestMatch(chunkCBuserData)) {
            if (finished) {
                return;
            }
            // First payload means mIndex is 0 and no gzip buffer exists; the gzip check stops
            // later compressed chunks, which leave mIndex at 0, from recreating the trace stream.
            if (mIndex == 0 && gzipStream == null) {
                requestStatistic.markFirstData();
                responseStream = requestStatistic.createTraceStream();
            }
            byte[] data = chunk.getByteArray();
            int dataLen = chunk.getDataLength();
            // Compressed bodies are delivered once: each chunk is buffered, and at the final chunk
            // the whole buffer is decompressed and sent as index 1.
            if (gzipEncoded) {
                // gzip 数据先缓存，收完后统一解压
                if (gzipStream == null) {
                    gzipStream = new ByteArrayOutputStream();
                }
                try {
                    gzipStream.write(data, 0, dataLen);
                } catch (Throwable e) {
                    TBSdkLog.w("ANet.ACallback", tag, "[spdyDataChunkRecvCB]tmpStream.write(out) error.", e);
                }
                if (bFin) {
                    try {
                        gzipStream.flush();
                        byte[] before = gzipStream.toByteArray();
                        data = ResponseUtils.unGzip(before);
                        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                            StringBuilder sbMsg = new StringBuilder("[spdyDataChunkRecvCB]");
                            sbMsg.append("before:gzip:")
                                .append(before == null ? "" : new String(before))
                                .append("\nafter:gzip:")
                                .append(data == null ? "" : new String(data));
                            TBSdkLog.d("ANet.ACallback", tag, sbMsg.toString());
                        }
                    } catch (IOException e) {
                        TBSdkLog.w("ANet.ACallback", tag, "[spdyDataChunkRecvCB]tmpStream.flush() error.", e);
                    } catch (Throwable e) {
                        TBSdkLog.w("ANet.ACallback", tag, "[spdyDataChunkRecvCB]tmpStream.flush() error.", e);
                    } finally {
                        closeGzipStream();
                    }
                    // If unGzip returns null an empty array is delivered; if it throws, data still
                    // holds the final raw chunk.
                    if (data == null) {
                        data = new byte[0];
                    }
                    dataLen = data.length;

                    mIndex++;
                    // Unlike the plain path, the length argument here is the decompressed size,
                    // not contentLength.
                    listener.onDataReceived(mIndex, data.length, new ByteArrayData(data));
                    onDataChunk(mIndex, dataLen, contentLength, data);
                    requestStatistic.traceResponseData(responseStream, data, dataLen);
                }
            } else {
                mIndex++;
                // Each raw chunk is delivered as it arrives with the header content length, e.g.
                // three chunks give indexes 1, 2 and 3.
                listener.onDataReceived(mIndex, contentLength, new SpdyByteArrayData(chunk));
                onDataChunk(mIndex, dataLen, contentLength, data);
                requestStatistic.traceResponseData(responseStream, data, dataLen);
            }
            // The trace is concluded on the final chunk for both encodings.
            if (bFin) {
                requestStatistic.concludeTraceResponse(responseStream);
            }
        }
    }

    /**
     * Closing is best effort; nulling the field makes repeat calls no-ops and lets the next
     * response start a fresh buffer.
     */
    private void closeGzipStream() {
        if (gzipStream != null) {
            try {
                gzipStream.close();
            } catch (Throwable e) {
                TBSdkLog.w("ANet.ACallback", getTag(), "[closeStream]tmpStream.close() error.", e);
            }
            gzipStream = null;
        }
    }

    @Override
    public synchronized void spdyDataRecvCallback(SpdySession session, boolean isFinish, long streamId, int recvDataLen,
                                                  Object cbuserData) {
        if (isRequestMatch(cbuserData)) {
            if (finished) {
                return;
            }
            TBSdkLog.i("ANet.ACallback", getTag(), "[spdyDataRecvCallback] fin:" + isFinish);
            // The final receive records body completion with the header content length, then calls
            // the subclass hook.
            if (isFinish) {
                requestStatistic.onBodyReceived(contentLength);// 记录结束读流程时间
                onDataFinished();
            }
        }
    }

    @Override
    public synchronized void spdyStreamCloseCallback(SpdySession session, long streamId, int errorCode, Object rpcCBuserData,
                                                     SuperviseData superviseData) {
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            StringBuilder sbLog = new StringBuilder("[spdyStreamCloseCallback]");
            sbLog.append("streamId=").append(streamId);
            sbLog.append("; session=").append(session);
            sbLog.append("; bFinish=").append(finished);
            sbLog.append("; spdystatus=").append(errorCode);
            TBSdkLog.i("ANet.ACallback", getTag(), sbLog.toString());
        }
        // Supervise data is recorded for every close, before the request-id filter.
        requestStatistic.onSuperviseDataReceived(superviseData);
        SpdyStatistics.onData(session, superviseData);
        if (isRequestMatch(rpcCBuserData)) {
            timeoutTask.cancel();
            if (finished) {
                return;
            }
            requestStatistic.appendStreamClosed(errorCode);// 统计日志数据
            ErrorType errorType = parseStreamCloseStatus(errorCode);
            request.setStatisticData(requestStatistic.getStatisticData());
            // Same choice as on session failure, but onDegrade is told -9.
            if ((errorType == ErrorType.degrade || (errorType == ErrorType.retry && !request.canRetry()))
                && listener.onDegrade(-9, request.getHost(), request.getIp(), request.getDegradeInfo())) {
                finished = true;
                requestStatistic.checkDegrade();
            } else if ((errorType == ErrorType.degrade || errorType == ErrorType.retry) && request.canRetry()) {// 重试
                retry();
            } else {
                // Finish branch: -2005 becomes -5, any other non-zero code -9, and 0 keeps the
                // current status; the subclass is told before notifyFinish, and the session is
                // cleared last.
                if (errorCode == -2005) {
                    statusCode = -5;// 取消 直接回调
                } else if (errorCode != 0) {
                    statusCode = -9;
                }
                notifyStreamClosed(errorCode);
                notifyFinish(statusCode);
                clearSession();
            }
        }
    }

    /**
     * Classifies by TnetStatusCode's mapped status: 0 and -2005 finish (-2005 also sets statusCode
     * to -5), the listed codes retry while retryTimes is 0 and degrade once it is above 0, and
     * anything else degrades; e.g. a mapped -2004 with retryTimes 0 gives retry, with 1 degrade.
     */
    private ErrorType parseStreamCloseStatus(int errorCode) {
        ErrorType ret = ErrorType.finish;
        int status = TnetStatusCode.getStatusCode(errorCode);
        switch (status) {
            case -2005:
                statusCode = -5;// 取消
                break;
            case 0:
                break;
            case -2020:
            case -2018:
            case -2017:
            case -2016:
            case -2015:
            case -2014:
            case -2012:
            case -2011:
            case -2003:
            case -2004:
                if (request.getRetryTimes() > 0) {
                    ret = ErrorType.degrade;
                } else {
                    ret = ErrorType.retry;
                }
                break;
            default:
                ret = ErrorType.degrade;
                break;
        }
        TBSdkLog.i("ANet.ACallback", getTag(), "[parseSpdyStatusCode] ret:" + ret);
        return ret;
    }

    /**
     * Session-error counterpart with a longer retry list; -2031 and -2030 always degrade, -2005
     * finishes, and unlisted codes degrade.
     */
    private ErrorType classifySessionError(int error) {
        ErrorType ret = ErrorType.finish;
        int status = TnetStatusCode.getStatusCode(error);
        switch (status) {
            case -3500:
            case -2050:
            case -2500:
            case -2022:
            case -2021:
            case -2020:
            case -2018:
            case -2017:
            case -2016:
            case -2015:
            case -2014:
            case -2013:
            case -2003:
            case -2002:
            case -2012:
            case -2011:
            case -2019:
            case -2010:
            case -2004:
                if (request.getRetryTimes() > 0) {
                    ret = ErrorType.degrade;
                } else {
                    ret = ErrorType.retry;
                }
                break;
            case -2031:
            case -2030:
                ret = ErrorType.degrade;
                break;
            case -2005:
                ret = ErrorType.finish;
                break;

            default:
                ret = ErrorType.degrade;
                break;
        }
        return ret;
    }

    public void setSession(SpdySession spdySession) {
        this.session = spdySession;
    }

    /**
     * Resets per-attempt state; callbacks for the previous stream then fail isRequestMatch until
     * start sets a new id.
     */
    public void retry() {
        reset();

    }

    /**
     * Used for same-protocol redirects; it does the same as retry.
     */
    public void restartRequest() {
        reset();
    }

    /**
     * Reports the current statusCode field through notifyFinish.
     */
    public synchronized void finish() {
        TBSdkLog.i("ANet.ACallback", getTag(), "[doFinish]");
        notifyFinish(statusCode);

    }

    /**
     * Finishes with -5 whatever statusCode holds.
     */
    protected synchronized void finishWithError() {
        notifyFinish(-5);
    }

    /**
     * Must run before submission: SpdySendTask passes the same id as the stream user data, so
     * later callbacks match. The timeout is scheduled 20000 ahead, logged as 20S, only for hosts
     * HostUtils flags.
     */
    public void start(long time, Object userData) {
        startTime = time;
        setRequestId(userData);
        requestStatistic.initTimes();
        if (HostUtils.needTimeoutCheck(request.getHost())) {
            TaskScheduler.schedule(timeoutTask, 20000L);
        }

    }

    private void notifyFinish(int statusCode) {
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            TBSdkLog.i("ANet.ACallback", getTag(), "[sendOnFinishCallback] bFinish:" + finished);
        }
        // The gzip buffer is closed on every call, even after finish.
        closeGzipStream();
        // 避免多次回调和超时任务重复回调
        synchronized (finishLock) {
            // Only the first caller reaches the listener; later calls, and calls after degrade or
            // redirect set finished, just set the flag again.
            if (finished == false) {
                TaskScheduler.remove(timeoutTask);// 取消超时任务
                DefaultFinishEvent dFinish = new DefaultFinishEvent(statusCode, requestStatistic.getStatisticData());
                requestStatistic.onFinish(dFinish, true);
                listener.onFinish(dFinish);// 回调最终finish
                // Reads the field, not the parameter, to decide whether to clear the host's
                // degrade entry.
                if (this.statusCode >= 0) {
                    SpdyDegradeCache.removeHost(request.getHost());
                }
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                    TBSdkLog.i("ANet.ACallback", getTag(), "[sendOnFinishCallback] " + dFinish);
                }
            }
            finished = true;
        }
    }

    /**
     * Per-attempt reset: contentLength becomes 0, the gzip buffer is dropped, and clearing
     * requestId makes isRequestMatch false for any late callback.
     */
    private void reset() {
        streamId = 0;
        contentLength = 0;
        mIndex = 0;
        gzipEncoded = false;
        gzipStream = null;
        timeoutTask.cancel();
        setRequestId(null);
    }

    /**
     * Called by TimeoutTask and onSubmitError. The timeout is always recorded and the gzip buffer
     * closed; beyond that it acts only if unfinished and no response has been recorded. With no
     * network it finishes with -10; otherwise onDegrade is offered -10, and a refusal finishes
     * with -10 while acceptance sets finished.
     */
    final synchronized void onTimeout(String details) {
        TBSdkLog.i("ANet.ACallback", "[onTimeOutException]" + details);
        requestStatistic.appendTimeout("20S");
        closeGzipStream();
        if (finished == true) {
            return;
        }
        if (requestStatistic.responded == false) {
            if (NetworkStatusHelper.getStatus() == NetworkStatus.NO) {
                statusCode = -10;
                finish();
            } else {
                if (listener.onDegrade(-10, request.getHost(), request.getIp(), request.getDegradeInfo()) == false) {
                    statusCode = -10;
                    finish();
                } else {
                    finished = true;
                }
                requestStatistic.checkDegrade();
                TBSdkLog.i("ANet.ACallback", "请求已经完成");
            }
        }
    }

    private void clearSession() {
        synchronized (sessionLock) {
            this.session = null;
        }
    }

    /**
     * A submission failure takes the timeout path, so an unanswered request finishes or degrades
     * with -10.
     */
    public void onSubmitError() {
        timeoutTask.cancel();
        onTimeout("submitRequestError");
    }

    /**
     * Synchronized so it pairs with the locked read in isRequestMatch.
     */
    private synchronized void setRequestId(Object id) {
        requestId = id;
    }

    /**
     * A null on either side never matches, so between reset and the next start every stream
     * callback is ignored; ids compare by equals.
     */
    private boolean isRequestMatch(Object rId) {
        boolean ret = false;
        synchronized (this) {
            if (rId != null && requestId != null) {
                ret = rId.equals(requestId);
            }
        }
        if (ret == false) {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                TBSdkLog.i("ANet.ACallback", getTag(), "requestId not match. rId:" + rId + " requestId:" + requestId);
            }
        }
        return ret;
    }

    /**
     * Null until requestStatistic is set.
     */
    protected String getTag() {
        return requestStatistic != null ? requestStatistic.getLogTag() : null;
    }

    /**
     * Called after listener.onDataReceived with indexes from 1; for gzip, once with the whole
     * decompressed body.
     */
    public abstract void onDataChunk(int dataIndex, int dataLen, int contentLength, byte[] data);

    /**
     * Called only for non-redirect headers, after listener.onResponseCode.
     */
    public abstract void onResponseHeaders(int statusCode, Map<String, List<String>> responseHeaders);

    /**
     * Called before notifyFinish when a session failure ends the request.
     */
    public abstract void notifyError(int error);

    /**
     * Called before notifyFinish when a stream close ends the request.
     */
    public abstract void notifyStreamClosed(int error);

    /**
     * Called on the final receive callback, after body timing is recorded.
     */
    public abstract void onDataFinished();

}
